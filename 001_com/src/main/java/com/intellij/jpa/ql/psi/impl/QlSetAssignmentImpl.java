/*
 * Represents a single assignment inside a set clause. It reuses the binary-expression base for its
 * structure and changes only visitor dispatch, so visitors see visitSetAssignment.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlSetAssignment;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlSetAssignmentImpl extends QlBinaryExpressionImpl implements QlSetAssignment {

    public QlSetAssignmentImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull QlVisitor visitor) {
        // Overrides the binary-expression callback, so assignments are visited as assignments
        // rather than as generic binary expressions.
        visitor.visitSetAssignment(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Visitors that are not QlVisitor fall through to the binary-expression superclass
        // handling.
        if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
        else super.accept(visitor);
    }

}
