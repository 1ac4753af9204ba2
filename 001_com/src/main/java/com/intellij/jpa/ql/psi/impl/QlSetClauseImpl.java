/*
 * Represents the set clause of an update in the query PSI tree. QlVisitor instances are dispatched
 * to the set-clause callback, and the clause's direct expression children, such as its
 * assignments, are returned as a list.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlSetClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlSetClauseImpl extends QlCompositeElementImpl implements QlSetClause {

    public QlSetClauseImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull QlVisitor visitor) {
        visitor.visitSetClause(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // A QlVisitor gets visitSetClause; every other PsiElementVisitor takes the superclass
        // path.
        if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<QlExpression> getExpressionList() {
        // Collects only direct QlExpression children in source order, skipping commas and
        // keywords. Nested expressions inside an assignment are not included, and a clause without
        // expressions yields an empty list.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
    }

}
