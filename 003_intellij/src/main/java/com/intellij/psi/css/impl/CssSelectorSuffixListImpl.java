package com.intellij.psi.css.impl;

/**
 * The selector suffixes (classes, ids, attributes, pseudos) of a simple selector.
 */
public class CssSelectorSuffixListImpl extends CssElementImpl {
  /**
   * Fixed element type, with no behaviour of its own.
   */
  public CssSelectorSuffixListImpl() {
    super(CssElementTypes.CSS_SELECTOR_SUFFIX_LIST);
  }
}
