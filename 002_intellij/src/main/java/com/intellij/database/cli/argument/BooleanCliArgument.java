package com.intellij.database.cli.argument;

import com.intellij.database.cli.CliContextDescriptor;

import org.jetbrains.annotations.NotNull;

/**
 * Flag shown as a check box: getCommandLineArgument is written when it is on, getTurnedOffArgument
 * when it is off.
 */
public interface BooleanCliArgument extends DefaultValueCliArgument {
  /**
   * The text written for the off state; empty when turning off just drops the option.
   */
  @NotNull String getTurnedOffArgument();

  /**
   * State to take when the command line holds none of this argument's options.
   */
  boolean getStateForReset(@NotNull CliContextDescriptor cd);

  /**
   * State to take when one of this argument's options was found on the command line.
   */
  boolean getCurrentState(@NotNull CliContextDescriptor cd);
}
