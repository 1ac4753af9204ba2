/*
 * Wraps an SQL expression node whose type and content come from one expression found among its
 * children. getSqlType asks getWrappedExpression, which scans the children in order, steps down
 * through nested wrappers by their first child, and hands each candidate to transformTarget. The
 * first non-null result wins. The nested subclasses override transformTarget to choose which child
 * counts: Select takes a select statement's query expression, and TableOrQuery takes reference,
 * query or table expressions.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlSelectStatement;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlExpressionWrapperImpl<T extends SqlExpression> extends SqlExpressionImpl {
  public SqlExpressionWrapperImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public SqlType getSqlType() {
    final T t = getWrappedExpression();
    // With no wrapped expression the result is UNKNOWN rather than null, which keeps the NotNull
    // contract.
    return t == null ? SqlType.UNKNOWN : t.getSqlType();
  }

  /**
   * Returns the first child accepted by {@link #transformTarget}, descending into nested wrappers.
   */
  @Nullable
  public T getWrappedExpression() {
    for (PsiElement c = getFirstChild(); c != null; c = c.getNextSibling()) {
      // A wrapper is unwrapped by its first child only. The outer loop then continues among that
      // inner element's siblings, not the outer child's.
      while (c instanceof SqlExpressionWrapperImpl) {
        c = c.getFirstChild();
      }
      // An empty nested wrapper ends the whole search with null instead of moving on to the next
      // sibling.
      if (c == null)
        return null;
      final T transformed = transformTarget(c);
      if (transformed != null)
        return transformed;
    }
    return null;
  }

  protected T transformTarget(PsiElement c) {
    // The base filter accepts any SqlExpression; the cast to T is unchecked.
    return c instanceof SqlExpression ? (T)c : null;
  }

  public static class Select extends SqlExpressionWrapperImpl<SqlQueryExpression> {
    public Select(@NotNull ASTNode node) {
      super(node);
    }

    @Override
    protected SqlQueryExpression transformTarget(PsiElement c) {
      // A select statement is not returned itself but replaced by its query expression; every
      // other child is skipped.
      return c instanceof SqlSelectStatement ? ((SqlSelectStatement)c).getQueryExpression() : null;
    }
  }

  public static class TableOrQuery extends SqlExpressionWrapperImpl<SqlExpression> {
    public TableOrQuery(@NotNull ASTNode node) {
      super(node);
    }

    @Override
    protected SqlExpression transformTarget(PsiElement c) {
      return c instanceof SqlReferenceExpression || c instanceof SqlQueryExpression || c instanceof SqlTableExpression ? (SqlExpression)c : null;
    }
  }
}
