/*
 * Represents an SQL-style expression node that may carry a nested expression and a string token.
 * Visitors get a dedicated callback, and both parts are looked up among the node's direct
 * children, each optional.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.QlTypes;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlSqlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlSqlExpressionImpl extends QlExpressionImpl implements QlSqlExpression {

    public QlSqlExpressionImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull QlVisitor visitor) {
        visitor.visitSqlExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // QlVisitor instances take the typed callback; other visitors get superclass handling.
        if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public QlExpression getExpression() {
        // Returns the first direct QlExpression child, or null if none was parsed, which can
        // happen in incomplete input.
        return findChildByClass(QlExpression.class);
    }

    @Override
    @Nullable
    public PsiElement getString() {
        // Looks for a leaf child whose element type is QL_STRING. It returns that token itself,
        // not its unquoted text, or null when no such token exists.
        return findChildByType(QlTypes.QL_STRING);
    }

}
