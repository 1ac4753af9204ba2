/*
 * Represents a string literal expression. A string literal must contain its QL_STRING token.
 * Visitors are routed to a literal-specific callback, and reference lookup is handed to a shared
 * utility so the literal can point at other elements.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.QlTypes;
import com.intellij.jpa.ql.psi.QlStringLiteral;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiPolyVariantReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlStringLiteralImpl extends QlExpressionImpl implements QlStringLiteral {

    public QlStringLiteralImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull QlVisitor visitor) {
        visitor.visitStringLiteral(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // QlVisitor gets visitStringLiteral; other visitors use the superclass path.
        if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public PsiElement getString() {
        // Fails rather than returning null if the QL_STRING token is absent. Every literal node is
        // expected to wrap exactly that token, and the returned value is the token element, quotes
        // included.
        return findNotNullChildByType(QlTypes.QL_STRING);
    }

    @Override
    @Nullable
    public PsiPolyVariantReference getReference() {
        // Delegates to QlPsiImplUtil, so the reference logic lives in one place. A poly-variant
        // reference can resolve to several targets, and a null result means the literal refers to
        // nothing.
        return QlPsiImplUtil.getReference(this);
    }

}
