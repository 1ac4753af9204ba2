package com.intellij.sql.psi.impl;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Type of a keyword token; its text (upper case) is its name. Keywords are shared across dialects
 * through the token registry. Keywords known only from function definitions are not numbered
 * (their index is negative).
 */
public class SqlKeywordTokenType extends SqlTokenType {
  /**
   * Keywords made this way are always registered.
   */
  public SqlKeywordTokenType(@NotNull @NonNls String text) {
    this(text, true);
  }

  /**
   * Pass false to keep the keyword out of the token registry.
   */
  public SqlKeywordTokenType(@NotNull @NonNls String text, boolean register) {
    super(text, register);
  }
}
