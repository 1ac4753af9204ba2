/*
 * PSI node for a constructor expression in a query: a class reference followed by an argument
 * list. The child getters locate those parts, and resolving the class, the argument expressions
 * and their types, and the matching constructor is all delegated to QlPsiImplUtil with this node
 * as input.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlConstructorArgumentsList;
import com.intellij.jpa.ql.psi.QlConstructorExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlConstructorExpressionImpl extends QlExpressionImpl implements QlConstructorExpression {
  public QlConstructorExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitConstructorExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public QlConstructorArgumentsList getConstructorArgumentsList() {
    // Returns the first child of that class, or null when the argument list is absent, for example
    // while the query is still incomplete.
    return findChildByClass(QlConstructorArgumentsList.class);
  }

  @Override
  @Nullable
  public QlReferenceExpression getReferenceExpression() {
    // The class name is the first reference-expression child, and null when the expression has
    // none.
    return findChildByClass(QlReferenceExpression.class);
  }

    @Override
    @Nullable
    public PsiClass getPsiClass() {
        // The class comes from the reference expression, so it is null when that reference does
        // not resolve.
        return QlPsiImplUtil.getPsiClass(this);
    }

    @Override
    @NotNull
    public List<QlExpression> getParameters() {
        return QlPsiImplUtil.getParameters(this);
    }

    @Override
    @NotNull
    public List<PsiType> getParameterTypes() {
        return QlPsiImplUtil.getParameterTypes(this);
    }

    @Override
    @Nullable
    public PsiMethod resolveConstructor() {
        // Null when no constructor matches, for example when the class does not resolve.
        return QlPsiImplUtil.resolveConstructor(this);
    }
}
