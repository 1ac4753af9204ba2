package com.intellij.psi.css.impl;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * Conditions of @supports joined by "and", by "or", or by words that are neither (an error).
 */
public class CssSupportsConditionListImpl extends CssElementImpl {
  public CssSupportsConditionListImpl(@NotNull IElementType type) {
    super(type);
  }

  public boolean isConjunction() {
    // True only for an "and" list. False for "or" and for the erroneous kind.
    return getElementType() == CssElementTypes.CSS_SUPPORTS_CONDITION_AND_LIST;
  }
}
