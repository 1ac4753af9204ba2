/*
 * Gives an unpivoted table its row type and makes the columns of its source expression visible to
 * name resolution outside that expression.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;

import org.jetbrains.annotations.NotNull;

public class SqlUnpivotedTableDefinitionImpl extends SqlPivotedTableDefinitionImpl {
    public SqlUnpivotedTableDefinitionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @NotNull
    @Override
    public SqlType getSqlType() {
        SqlType type = getExpressionType();
        SqlTableType columnBasedType = getColumnBasedType();
        // Joins the column-based type with the source expression's table type; if either is
        // absent, or the expression's type is not a table, the empty table type is returned.
        if (type instanceof SqlTableType && columnBasedType != null) {
            return columnBasedType.join((SqlTableType) type);
        } else {
            return SqlTableTypeBase.EMPTY_TABLE;
        }
    }

    @Override
    public boolean processDeclarations(@NotNull final PsiScopeProcessor processor, @NotNull final ResolveState state, final PsiElement lastParent, @NotNull final PsiElement place) {
        final SqlExpression expression = getExpression();
        // Places strictly inside the source expression skip its columns, so references there do
        // not resolve against the expression's own output.
        boolean localScope = PsiTreeUtil.isAncestor(expression, place, true);
        if (!localScope) {
            final SqlType type = expression != null ? expression.getSqlType() : null;
            if (type instanceof SqlTableType) {
                // A false result means the processor asked to stop, so the parent class is not
                // consulted.
                if (!SqlImplUtil.processDeclarationsInType((SqlTableType) type, processor, state)) return false;
            }
        }
        return super.processDeclarations(processor, state, lastParent, place);
    }
}
