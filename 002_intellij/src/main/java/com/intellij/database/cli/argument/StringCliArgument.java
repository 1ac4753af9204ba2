package com.intellij.database.cli.argument;

import com.intellij.database.cli.CliContextDescriptor;
import com.intellij.database.cli.CliLexeme;
import com.intellij.database.psi.DbElement;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Argument whose value is free text and may be quoted when written to or read from the command
 * line.
 */
public interface StringCliArgument extends CliArgument {
  @NotNull String getPrefix();

  /**
   * The function that specifies how the value of the argument is held in the terminal cli.
   */
  @NotNull Function<String, String> getQuoter();

  /**
   * The function that cuts quotes from cli argument if they present.
   */
  @NotNull Function<String, String> getUnquoter();

  /**
   * Returns the argument's value from the given lexemes, or null when there is none.
   */
  @Nullable String getComponentValue(@NotNull String cliArg, @NotNull CliLexeme prev, @NotNull CliLexeme next, @NotNull CliContextDescriptor cd);

  /**
   * Converts database elements to the strings this argument would hold for them.
   */
  @NotNull List<String> getStringsFromElements(@NotNull Collection<DbElement> elements, @NotNull CliContextDescriptor cd);
}
