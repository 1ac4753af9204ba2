package com.intellij.psi.css;

import org.jetbrains.annotations.NotNull;

/**
 * Kind of a term in a property value: a length, a colour, an identifier and so on. The known kinds
 * are the constants of {@link com.intellij.psi.css.impl.CssTermTypes}.
 */
public class CssTermType {
  /**
   * Stands for any term whose kind is not known.
   */
  public static final CssTermType UNKNOWN = new CssTermType("UNKNOWN");

  private final String myName;

  /**
   * The class does not override equals, so types compare by identity. Two types made with the same
   * name are not equal.
   */
  public CssTermType(@NotNull String name) {
    myName = name;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @Override
  public String toString() {
    return myName;
  }
}
