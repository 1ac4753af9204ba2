/*
 * Represents a set operation between queries, reporting which of UNION, EXCEPT, MINUS or INTERSECT
 * joins them and the child that spells it.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlUnionExpression;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;

public class SqlUnionExpressionImpl extends SqlSetOperatorExpressionImpl implements SqlUnionExpression {
    public SqlUnionExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(SqlVisitor visitor) {
        visitor.visitSqlUnionExpression(this);
    }

    @NotNull
    @Override
    public PsiElement getOpSignElement() {
        // Looks up the child of the type getOpSign reports and asserts it exists, so the UNION
        // fallback with no UNION child fails here.
        return (PsiElement)ObjectUtils.assertNotNull(findChildByType(getOpSign()));
    }

    @NotNull
    @Override
    public IElementType getOpSign() {
        // Direct children are scanned left to right, and the first set-operator token found is the
        // answer.
        for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
            IElementType type = child.getElementType();
            if (type == SqlTokens.SQL_UNION || type == SqlTokens.SQL_EXCEPT || type == SqlTokens.SQL_MINUS || type == SqlTokens.SQL_INTERSECT) {
                return type;
            }
        }
        return SqlTokens.SQL_UNION;
    }
}
