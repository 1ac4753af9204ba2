package com.intellij.psi.css;

import org.jetbrains.annotations.NotNull;

/**
 * The feature name inside a media expression.
 */
public interface CssMediaFeature extends CssElement, CssDescriptorOwner {
  /**
   * The feature name as written in the expression; never null.
   */
  @NotNull
  String getName();
}
