package com.intellij.database.queryRewriting;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.util.StringOperator;

public interface Preprocessor extends StringOperator {

  /**
   * Transforms the given <code>text</code>, collecting bindable parameters
   * @param text Original query
   * @return Transformed query
   *
   * @see #getBindableParameters()
   */
  @Override
  @NotNull String apply(@NotNull String text);

  /**
   * The bindable parameters are returned in the same order as the '?' marks in the last
   * transformed text.
   */
  @NotNull Object[] getBindableParameters();

}
