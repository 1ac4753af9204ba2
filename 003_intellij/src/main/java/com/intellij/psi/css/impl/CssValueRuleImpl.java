package com.intellij.psi.css.impl;

import com.intellij.psi.css.descriptor.CssContextType;

/**
 * CSS modules' "@value name: value;" rule.
 */
public class CssValueRuleImpl extends CssAtRuleImpl {
  public CssValueRuleImpl() {
    // The unnamed context type, with the @value element type.
    super(CssContextType.NONAME, CssElementTypes.CSS_VALUE_RULE);
  }
}
