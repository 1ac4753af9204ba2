package com.intellij.database.cli.argument;

import com.intellij.database.cli.CliContextDescriptor;

import org.jetbrains.annotations.NotNull;

/**
 * Argument that may be chosen by default and that gives a fixed text for the command line.
 */
public interface DefaultValueCliArgument extends CliArgument {
  /**
   * Whether the argument is chosen when the command line has nothing that selects it.
   */
  boolean isOnByDefault();

  /**
   * The text this argument adds to the command line when it is chosen; empty when it adds nothing.
   */
  @NotNull String getCommandLineArgument(@NotNull CliContextDescriptor cd);
}
