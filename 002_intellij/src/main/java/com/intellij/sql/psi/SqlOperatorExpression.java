/*
 * Base of expressions built around an operator, exposing its token type and its element.
 */
package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.Nullable;

/**
 * An expression built with an operator.
 */
public interface SqlOperatorExpression extends SqlExpression {
  /**
   * Token type of the operator; may be null.
   */
  @Nullable
  IElementType getOpSign();

  /**
   * Element holding the operator sign; may be null.
   */
  @Nullable
  PsiElement getOpSignElement();
}
