/*
 * Represents a select clause in the query PSI tree. It routes QlVisitor instances to the
 * select-clause callback and hands out the selected items as a list of direct expression children.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlSelectClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlSelectClauseImpl extends QlCompositeElementImpl implements QlSelectClause {

    public QlSelectClauseImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull QlVisitor visitor) {
        // QlSimpleSelectClauseImpl overrides this dispatch, so subclass nodes do not reach
        // visitSelectClause.
        visitor.visitSelectClause(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Non-QlVisitor visitors, such as generic PSI walkers, get the superclass's default
        // handling.
        if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<QlExpression> getExpressionList() {
        // Only direct QlExpression children count, in source order. Separator tokens are skipped,
        // and an empty clause gives an empty list.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
    }

}
