/*
 * Wraps a table expression node, an expression subtype that dispatches to visitTableExpression and
 * may hold a string literal child.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlStringLiteral;
import com.intellij.jpa.ql.psi.QlTableExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlTableExpressionImpl extends QlExpressionImpl implements QlTableExpression {

  public QlTableExpressionImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitTableExpression(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) {
      accept((QlVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Nullable
  public QlStringLiteral getStringLiteral() {
    // Returns the first direct string-literal child, or null when the node has none, so callers
    // must check the result before using it.
    return findChildByClass(QlStringLiteral.class);
  }
}
