/*
 * Represents a parsed row constructor expression in the query language PSI tree. Visitors are
 * routed to a row-specific callback. The grouped values are exposed as the node's direct
 * expression children.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlRowConstructorExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlRowConstructorExpressionImpl extends QlExpressionImpl implements QlRowConstructorExpression {

    public QlRowConstructorExpressionImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull QlVisitor visitor) {
        visitor.visitRowConstructorExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Only a QlVisitor receives the typed callback. Any other visitor falls back to the
        // superclass's generic element handling.
        if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<QlExpression> getExpressionList() {
        // Returns the direct QlExpression children in source order, ignoring tokens and nested
        // descendants. A row with no expressions yields an empty list, not null.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
    }

}
