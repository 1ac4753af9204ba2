/*
 * Represents a simple select clause, which specializes the general select clause. It keeps the
 * inherited expression list, redirects visitors to a dedicated callback, and adds an optional
 * single-expression accessor.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlSimpleSelectClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlSimpleSelectClauseImpl extends QlSelectClauseImpl implements QlSimpleSelectClause {

    public QlSimpleSelectClauseImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull QlVisitor visitor) {
        // Overrides the parent's dispatch, so a QlVisitor sees this node through
        // visitSimpleSelectClause and not visitSelectClause.
        visitor.visitSimpleSelectClause(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public QlExpression getExpression() {
        // Returns the first direct QlExpression child, or null when the clause has none. For a
        // clause with two expression children, only the first comes back; getExpressionList still
        // returns both.
        return findChildByClass(QlExpression.class);
    }

}
