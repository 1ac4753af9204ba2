/*
 * Models a set operation between two queries, such as UNION. Its result type is taken from the
 * left operand alone, and the left operand's columns are offered as declarations to references
 * outside both operands.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlSetOperatorExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;

import org.jetbrains.annotations.NotNull;

public class SqlSetOperatorExpressionImpl extends SqlBinaryExpressionImpl implements SqlSetOperatorExpression {
    public SqlSetOperatorExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }


    @NotNull
    @Override
    public SqlType getSqlType() {
        // For SELECT a FROM t UNION SELECT b FROM u the columns are named after the left query, so
        // the type reports a rather than b.
        return getLOperand().getSqlType();
    }

    @Override
    public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
        SqlExpression expr = getLOperand();
        // References resolved from within either operand must not see the combined columns, so the
        // search continues past this node untouched.
        if (lastParent == expr || lastParent == getROperand()) return true;

        SqlType sqlType = expr.getSqlType();
        // Non-table types have no columns to declare, so resolution simply carries on.
        if (!(sqlType instanceof SqlTableType)) return true;
        return SqlImplUtil.processDeclarationsInType((SqlTableType) sqlType, processor, state);

    }
}
