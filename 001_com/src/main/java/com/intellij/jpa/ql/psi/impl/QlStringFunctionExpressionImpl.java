/*
 * Represents a call to a built-in string function in the query language. It dispatches QlVisitor
 * instances to a dedicated callback. It exposes both the argument expressions and an optional
 * numeric literal token, both taken from the node's direct children.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.QlTypes;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlStringFunctionExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlStringFunctionExpressionImpl extends QlExpressionImpl implements QlStringFunctionExpression {

    public QlStringFunctionExpressionImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull QlVisitor visitor) {
        visitor.visitStringFunctionExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Non-QlVisitor visitors are delegated to the superclass's generic handling.
        if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<QlExpression> getExpressionList() {
        // Arguments are the direct QlExpression children in source order. A call with no
        // expression arguments returns an empty list, and a numeric token is not included because
        // it is a leaf token, not a QlExpression.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
    }

    @Override
    @Nullable
    public PsiElement getNumber() {
        // Returns the first direct child token of type QL_NUMBER, or null when the call has no
        // bare numeric argument. It is the raw token, so callers must parse its text themselves.
        return findChildByType(QlTypes.QL_NUMBER);
    }

}
