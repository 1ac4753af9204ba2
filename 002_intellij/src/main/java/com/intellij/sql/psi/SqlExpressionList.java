package com.intellij.sql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A comma-separated list of expressions.
 */
public interface SqlExpressionList extends SqlCompositeElement {
  /**
   * Never null; empty when the list holds no expressions.
   */
  @NotNull
  List<SqlExpression> getExpressionList();
}
