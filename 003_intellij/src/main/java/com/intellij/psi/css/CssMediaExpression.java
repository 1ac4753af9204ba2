package com.intellij.psi.css;

import org.jetbrains.annotations.Nullable;

/**
 * "(feature: value)" inside a media query.
 */
public interface CssMediaExpression extends CssValueOwner {
  /**
   * Null when the expression names no feature.
   */
  @Nullable
  CssMediaFeature getFeature();
}
