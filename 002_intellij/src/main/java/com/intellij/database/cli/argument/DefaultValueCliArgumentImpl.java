/*
 * Argument with an on-by-default flag whose command-line text is its first option, plus a
 * Parameterized variant that also requires and emits a value from a fixed list.
 */
package com.intellij.database.cli.argument;

import com.intellij.database.cli.CliContextDescriptor;
import com.intellij.database.cli.CliLexeme;
import com.intellij.database.cli.DbCliUtil;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;

public class DefaultValueCliArgumentImpl extends CliArgumentImpl implements DefaultValueCliArgument {

  private final boolean myOnByDefault;

  public DefaultValueCliArgumentImpl(@NotNull String uiName, @NotNull String @NotNull ... options) {
    this(uiName, false, options);
  }

  public DefaultValueCliArgumentImpl(@NotNull String uiName, boolean onByDefault, @NotNull String @NotNull ... options) {
    super(uiName, options);
    myOnByDefault = onByDefault;
  }

  @Override
  public boolean isOnByDefault() {
    return myOnByDefault;
  }

  @Override
  public @NotNull String getCommandLineArgument(@NotNull CliContextDescriptor cd) {
    // With no options the argument contributes an empty string instead of failing on index 0.
    return getArguments().length == 0 ? "" : getArguments()[0];
  }

  /**
   * Option that matches only when its parameter is one of myValues, and whose command-line text
   * combines option and value.
   */
  public static class Parameterized extends DefaultValueCliArgumentImpl {

    private final String[] myValues;

    public Parameterized(@NotNull String uiName,
                         @NotNull String @NotNull [] options,
                         @NotNull String @NotNull [] values) {
      this(uiName, options, values, false);
    }

    public Parameterized(@NotNull String uiName,
                         @NotNull String @NotNull [] options,
                         @NotNull String @NotNull [] values,
                         boolean onByDefault) {
      super(uiName, onByDefault, options);
      myValues = values;
    }

    @Override
    public boolean isMyLexeme(@NotNull String cliArg, @NotNull CliLexeme prev, @NotNull CliLexeme next, @NotNull CliContextDescriptor cd) {
      // Both checks must pass: the previous lexeme is one of the options, and the parameter cut
      // from the lexemes equals an entry of myValues.
      return super.isMyLexeme(cliArg, prev, next, cd) && hasParameter(cliArg, prev, next, myValues);
    }

    @Override
    public @NotNull String getCommandLineArgument(@NotNull CliContextDescriptor cd) {
      // Joins the output of DbCliUtil.extractParameterizable over the options with
      // extractNonParameterizable over the values, options first.
      return DbCliUtil.extractParameterizable(getArguments()) + DbCliUtil.extractNonParameterizable(myValues);
    }

    protected static boolean hasParameter(@NotNull String cliArg, @NotNull CliLexeme prev, @NotNull CliLexeme next, @NotNull String @NotNull ... parameters) {
      // ArrayUtil.find compares by equality and returns -1 when absent, so only an exact match to
      // a listed value counts.
      String parameter = DbCliUtil.cutParameter(cliArg, prev, next);
      return ArrayUtil.find(parameters, parameter) != -1;
    }
  }
}
