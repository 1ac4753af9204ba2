/*
 * Contract for one command-line argument: a UI name, its option strings, and a test that decides
 * from neighbouring lexemes and the descriptor whether a lexeme belongs to it.
 */
package com.intellij.database.cli.argument;

import com.intellij.database.cli.CliContextDescriptor;
import com.intellij.database.cli.CliLexeme;

import org.jetbrains.annotations.NotNull;

public interface CliArgument {
  @NotNull String getUiName();

  boolean isMyLexeme(@NotNull String cliArg, @NotNull CliLexeme prev, @NotNull CliLexeme next, @NotNull CliContextDescriptor cd);

  @NotNull String @NotNull [] getArguments();

  /**
   * Placement at the end is opt-in; implementations override this to move the argument last.
   */
  default boolean isAppendInTheEnd(@NotNull CliContextDescriptor cd) {
    return false;
  }
}
