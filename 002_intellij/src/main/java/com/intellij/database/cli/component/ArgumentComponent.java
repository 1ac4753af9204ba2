/*
 * Binds one CliArgument to a dialog control and forwards naming and lexeme ownership to it: the
 * parser asks the component, and the argument decides. Subclasses supply the widget and its state.
 */
package com.intellij.database.cli.component;

import com.intellij.database.cli.CliComponent;
import com.intellij.database.cli.CliContextDescriptor;
import com.intellij.database.cli.CliLexeme;
import com.intellij.database.cli.argument.CliArgument;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Control bound to a single argument; it is labelled and named after the argument.
 */
public abstract class ArgumentComponent<T extends CliArgument> extends CliComponent {
  private final T myArgument;

  protected ArgumentComponent(@NotNull T argument) {
    myArgument = argument;
  }

  @Override
  public @NotNull T getArgument() {
    return myArgument;
  }

  @Override
  public @Nullable String getLabel() {
    // The label and the name are both the argument's UI name; CliCheckBox returns no label because
    // the box text already shows that name.
    return myArgument.getUiName();
  }

  @Override
  public @NotNull String getName() {
    return myArgument.getUiName();
  }

  @Override
  public boolean isMyLexeme(@NotNull String text, @NotNull CliLexeme current, @NotNull CliLexeme next, @NotNull CliContextDescriptor cd) {
    return myArgument.isMyLexeme(text, current, next, cd);
  }
}
