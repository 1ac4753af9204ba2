package com.intellij.psi.css;

import org.jetbrains.annotations.Nullable;

/**
 * An [attribute] selector suffix.
 */
public interface CssAttribute extends CssSelectorSuffix {
  /**
   * The operator between name and value, or null for a bare [name].
   */
  @Nullable
  String getOperation();

  /**
   * Like getOperation, this may be null and must be checked.
   */
  @Nullable
  String getValue();

  @Nullable
  CssAttributeRSide getRSide();
}
