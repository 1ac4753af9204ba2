package com.intellij.psi.css;

/**
 * .name selector suffix.
 */
public interface CssClass extends CssSelectorSuffix {
  /**
   * Shared zero-length array, so empty results need no allocation.
   */
  CssClass[] EMPTY_ARRAY = new CssClass[0];
}
