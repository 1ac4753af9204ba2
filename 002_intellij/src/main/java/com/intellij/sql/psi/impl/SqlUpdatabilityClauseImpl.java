/*
 * Resolves names in an updatability clause by borrowing the declarations of the query expression
 * that precedes it.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlUpdatabilityClause;
import com.intellij.sql.psi.SqlVisitor;

public class SqlUpdatabilityClauseImpl extends SqlCompositeElementImpl implements SqlUpdatabilityClause {
    public SqlUpdatabilityClauseImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(SqlVisitor visitor) {
        visitor.visitSqlUpdatabilityClause(this);
    }

    @Override
    public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
        // The nearest query expression to the left supplies the scope; when there is none, the
        // parent class's implicit context is used instead.
        SqlQueryExpression query = SqlImplUtil.getSiblingToTheLeftOfType(this, false, SqlQueryExpression.class);
        if (query != null) return query.processDeclarations(processor, state, lastParent, place);
        return super.processImplicitContextDeclarations(processor, state, lastParent, place);
    }
}
