package com.intellij.psi.css;

import org.jetbrains.annotations.NotNull;

/**
 * The terms of a value.
 */
public interface CssTermList extends CssElement {
  CssTermList[] EMPTY_ARRAY = new CssTermList[0];

  @NotNull
  CssTerm[] getTerms();

  @NotNull
  String getText();
}
