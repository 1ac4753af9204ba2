package com.intellij.sql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * An expression or a list of them in parentheses.
 */
public interface SqlParenthesizedExpression extends SqlExpression, SqlExpressionList {
  /**
   * Redeclared so this expression type carries the SqlExpressionList contract; never null.
   */
  @NotNull
  List<SqlExpression> getExpressionList();
}
