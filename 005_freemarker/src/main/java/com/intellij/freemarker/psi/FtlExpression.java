package com.intellij.freemarker.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * A FreeMarker expression.
 */
public interface FtlExpression extends PsiElement {
  /**
   * A shared zero-length array, for returning no expressions without allocating.
   */
  FtlExpression[] EMPTY_ARRAY = new FtlExpression[0];

  /** The type of the expression's value, or null when it is not known. */
  @Nullable
  FtlType getType();

  /** The value when the expression is a constant (literals), otherwise null. */
  @Nullable
  Object getConstantValue();
}
