/*
 * Base statement node in the query PSI tree, from which specific statements such as select derive.
 * It only routes visitors to the generic statement callback.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlStatement;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlStatementImpl extends QlCompositeElementImpl implements QlStatement {

    public QlStatementImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull QlVisitor visitor) {
        // Subclasses override this to reach their own callbacks, so visitStatement only sees nodes
        // not handled more specifically.
        visitor.visitStatement(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
        else super.accept(visitor);
    }

}
