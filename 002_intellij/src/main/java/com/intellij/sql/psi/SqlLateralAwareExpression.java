package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An expression whose type up to an element can differ from its whole type (lateral joins).
 */
public interface SqlLateralAwareExpression extends SqlExpression {
  /**
   * Gives the type of the expression only up to end, as lateral references need.
   */
  @NotNull
  SqlType getSqlType(@Nullable PsiElement end);
}
