package com.intellij.psi.css.impl.util.table;

/**
 * How the children of a value group combine: one of them (OR), all in order (AND), any of them in any order (ANY),
 * or as a plain group.
 */
public interface CssTableValue {
  /**
   * Set on group values of CssPropertyValueImpl. Leaves have no type.
   */
  enum Type {
    OR, AND, ANY, GROUP
  }
}
