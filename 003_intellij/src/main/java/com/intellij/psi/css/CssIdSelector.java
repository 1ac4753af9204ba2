/*
 * The #name suffix of a simple selector, with a shared empty array.
 */
package com.intellij.psi.css;

/**
 * #name selector suffix.
 */
public interface CssIdSelector extends CssSelectorSuffix {
  CssIdSelector[] EMPTY_ARRAY = new CssIdSelector[0];
}
