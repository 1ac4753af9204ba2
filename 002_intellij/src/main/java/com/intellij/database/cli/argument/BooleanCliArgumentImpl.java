/*
 * A boolean command-line argument built on DefaultValueCliArgumentImpl, off by default when the
 * short constructor is used. Its state queries ignore the descriptor and return constants: current
 * state on, reset state off, never appended at the end.
 */
package com.intellij.database.cli.argument;

import com.intellij.database.cli.CliContextDescriptor;

import org.jetbrains.annotations.NotNull;

public class BooleanCliArgumentImpl extends DefaultValueCliArgumentImpl implements BooleanCliArgument {
  public BooleanCliArgumentImpl(@NotNull String uiName, @NotNull String @NotNull ... options) {
    this(uiName, false, options);
  }

  public BooleanCliArgumentImpl(@NotNull String uiName, boolean onByDefault, @NotNull String @NotNull ... options) {
    super(uiName, onByDefault, options);
  }

  @Override
  public @NotNull String getTurnedOffArgument() {
    // Turning the argument off adds no text to the command line.
    return "";
  }

  @Override
  public boolean getStateForReset(@NotNull CliContextDescriptor cd) {
    return false;
  }

  @Override
  public boolean getCurrentState(@NotNull CliContextDescriptor cd) {
    return true;
  }

  @Override
  public boolean isAppendInTheEnd(@NotNull CliContextDescriptor cd) {
    return false;
  }
}
