package com.intellij.psi.css;

import org.jetbrains.annotations.NotNull;

/**
 * The comma-separated selectors of a ruleset.
 */
public interface CssSelectorList extends CssElement {
  /**
   * One entry for each comma-separated selector.
   */
  @NotNull
  CssSelector[] getSelectors();

  @NotNull
  String getPresentableText();
}
