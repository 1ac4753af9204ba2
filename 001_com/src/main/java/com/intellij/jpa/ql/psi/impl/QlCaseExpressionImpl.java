/*
 * Exposes the parts of a case-expression PSI node and routes Ql visitors to visitCaseExpression.
 * Each getter searches the node's direct children on every call. getExpression and getElseClause
 * return the first child of their type, or null. getWhenClauseList returns all when clauses in
 * source order. A missing part gives null or an empty list, not an error. reportNull reports a
 * null visitor as an IllegalArgumentException and a null when-clause list as an
 * IllegalStateException.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlCaseExpression;
import com.intellij.jpa.ql.psi.QlElseClause;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.jpa.ql.psi.QlWhenClause;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlCaseExpressionImpl extends QlExpressionImpl implements QlCaseExpression {
  public QlCaseExpressionImpl(final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final QlVisitor visitor) {
    if (visitor == null) {
      reportNull(0);
    }
    visitor.visitCaseExpression(this);
  }

  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNull(1);
    }
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Nullable
  public QlElseClause getElseClause() {
    // Null when the case has no else branch.
    return findChildByClass(QlElseClause.class);
  }

  @Nullable
  public QlExpression getExpression() {
    // Only the first direct QlExpression child is returned; a case with no such child yields null.
    return findChildByClass(QlExpression.class);
  }

  @NotNull
  public List<QlWhenClause> getWhenClauseList() {
    // For children [when, when, else] this gives two entries; with no when clause the list is
    // empty, not null.
    final List<QlWhenClause> list = PsiTreeUtil.getChildrenOfTypeAsList(this, QlWhenClause.class);
    if (list == null) {
      reportNull(2);
    }
    return list;
  }

  private static void reportNull(int i) {
    String s = (i != 2) ? "Argument for @NotNull parameter '%s' of %s.%s must not be null" : "@NotNull method %s.%s must not return null";
    Object[] objects = new Object[(i != 2) ? 3 : 2];
    switch (i) {
      case 0:
      case 1:
      default:
        objects[0] = "visitor";
        break;
      case 2:
        objects[0] = "com/intellij/jpa/ql/psi/impl/QlCaseExpressionImpl";
        break;
    }
    switch (i) {
      case 0:
      case 1:
      default:
        objects[1] = "com/intellij/jpa/ql/psi/impl/QlCaseExpressionImpl";
        break;
      case 2:
        objects[1] = "getWhenClauseList";
        break;
    }
    switch (i) {
      case 0:
      case 1:
      default:
        objects[2] = "accept";
        break;
      case 2:
        break;
    }
    String s1 = String.format(s, objects);
    switch (i) {
      case 2:
        throw new IllegalStateException(s1);
      default:
        throw new IllegalArgumentException(s1);
    }
  }
}
