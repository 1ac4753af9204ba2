package com.intellij.psi.css.impl;

/**
 * "[name1 name2]" line names of a grid template value.
 */
public class CssLineNamesImpl extends CssElementImpl {
  /**
   * Only fixes the element type and adds no accessors of its own.
   */
  public CssLineNamesImpl() {
    super(CssElementTypes.CSS_LINE_NAMES);
  }
}
