package com.intellij.psi.css;

import org.jetbrains.annotations.NotNull;

/**
 * One term of a value: a number, an identifier, a colour, a function...
 */
public interface CssTerm extends CssElement {
  /**
   * A shared empty array to return instead of allocating a new one each time.
   */
  CssTerm[] EMPTY_ARRAY = new CssTerm[0];

  @NotNull
  CssTermType getTermType();
}
