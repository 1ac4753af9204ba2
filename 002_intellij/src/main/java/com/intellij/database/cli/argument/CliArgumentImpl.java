/*
 * Basic argument that stores a UI name and its option strings, and claims a lexeme when the lexeme
 * just before it is one of those options.
 */
package com.intellij.database.cli.argument;

import com.intellij.database.cli.CliContextDescriptor;
import com.intellij.database.cli.CliLexeme;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;

public class CliArgumentImpl implements CliArgument {
  private final String[] myArgs;
  private final String myName;

  public CliArgumentImpl(@NotNull String name, @NotNull String @NotNull ... args) {
    // Stored without copying; getArguments returns this same array.
    myArgs = args;
    myName = name;
  }

  @Override
  public @NotNull String getUiName() {
    return myName;
  }

  @Override
  public boolean isMyLexeme(@NotNull String cliArg, @NotNull CliLexeme prev, @NotNull CliLexeme next, @NotNull CliContextDescriptor cd) {
    // Only prev is consulted, so in "-u root" the lexeme "root" matches when myArgs contains "-u".
    return ArrayUtil.contains(prev.getText(), myArgs);
  }

  @Override
  public @NotNull String @NotNull [] getArguments() {
    return myArgs;
  }
}
