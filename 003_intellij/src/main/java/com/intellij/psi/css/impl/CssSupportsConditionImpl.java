package com.intellij.psi.css.impl;

/**
 * One condition of @supports: "(display: grid)" or "not (...)".
 */
public class CssSupportsConditionImpl extends CssElementImpl {
  public CssSupportsConditionImpl() {
    // Fixed element type, with no behaviour of its own.
    super(CssElementTypes.CSS_SUPPORTS_CONDITION);
  }
}
