package com.intellij.psi.css;

/**
 * Kind of a selector suffix.
 */
public enum CssSelectorSuffixType {
  CLASS, ID, ATTRIBUTE, UNKNOWN;

  /** The icon of completion items for this kind of suffix. */
  public javax.swing.Icon getIcon() {
    // Every kind returns the same icon.
    return com.intellij.icons.AllIcons.Xml.Css_class;
  }
}
