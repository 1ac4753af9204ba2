package com.intellij.psi.css;

import org.jetbrains.annotations.NotNull;

/**
 * The value side of an attribute selector.
 */
public interface CssAttributeRSide extends CssElement {
  /**
   * Never null, unlike CssAttribute.getValue.
   */
  @NotNull
  String getValue();
}
