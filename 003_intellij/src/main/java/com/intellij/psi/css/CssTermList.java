package com.intellij.psi.css;

import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.descriptor.value.CssValueMatchData;
import org.jetbrains.annotations.NotNull;

/**
 * The terms of a value.
 */
public interface CssTermList extends CssElement {
  CssTermList[] EMPTY_ARRAY = new CssTermList[0];

  /**
   * Never null.
   */
  @NotNull
  CssTerm[] getTerms();

  @NotNull
  String getText();

  /**
   * Matches the terms against a value descriptor.
   */
  @NotNull
  CssValueMatchData matchWithValueDescriptor(@NotNull CssValueDescriptor descriptor);
}
