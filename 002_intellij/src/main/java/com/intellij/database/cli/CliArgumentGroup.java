package com.intellij.database.cli;

import com.intellij.database.cli.argument.CliArgument;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Arguments shown together in the dialog under one name, with the kind of control they get.
 */
public class CliArgumentGroup<T extends CliArgument> {
  private final CliArgumentUiType<T> myUiType;
  private final String myUiName;
  private final T[] myArguments;

  @SafeVarargs
  public CliArgumentGroup(@NotNull CliArgumentUiType<T> uiType, @NotNull String uiName, @NotNull T @NotNull ... arguments) {
    myUiType = uiType;
    myUiName = uiName;
    // The varargs array is stored, not copied. getArguments hands out this same array, and any
    // change to it shows in the group.
    myArguments = arguments;
  }

  public @NotNull String getUiName() {
    return myUiName;
  }

  /**
   * The array given to the constructor, in its order.
   */
  public @NotNull T @NotNull [] getArguments() {
    return myArguments;
  }

  /**
   * New controls on every call.
   */
  public @NotNull List<CliComponent> createComponents() {
    // The UI type decides whether one control covers the whole group or there is one control per
    // argument.
    return myUiType.createComponents(this);
  }
}
