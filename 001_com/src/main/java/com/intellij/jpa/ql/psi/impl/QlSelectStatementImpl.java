/*
 * Represents a select statement node as a kind of QlStatement. It dispatches to the
 * select-statement visitor callback and exposes exactly one required expression child.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlSelectStatement;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlSelectStatementImpl extends QlStatementImpl implements QlSelectStatement {

    public QlSelectStatementImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull QlVisitor visitor) {
        visitor.visitSelectStatement(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // The typed QlVisitor path is preferred; other visitors take the inherited route.
        if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public QlExpression getExpression() {
        // Fails instead of returning null when the node has no QlExpression child. Callers can
        // rely on the result but must only use it on well-formed trees. With several expression
        // children, the first one is returned.
        return findNotNullChildByClass(QlExpression.class);
    }

}
