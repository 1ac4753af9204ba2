package com.intellij.psi.css.impl;

/**
 * The @namespace rules after the imports.
 */
public class CssNamespaceListImpl extends CssElementImpl {
  /**
   * Only fixes the element type and adds no accessors of its own.
   */
  public CssNamespaceListImpl() {
    super(CssElementTypes.CSS_NAMESPACE_LIST);
  }
}
