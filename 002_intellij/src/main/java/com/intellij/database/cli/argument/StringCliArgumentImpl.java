package com.intellij.database.cli.argument;

import com.intellij.database.cli.CliContextDescriptor;
import com.intellij.database.cli.CliLexeme;
import com.intellij.database.cli.DbCliUtil;
import com.intellij.database.psi.DbElement;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Free-text argument: the value is the text between the option and the next lexeme, written back
 * as is.
 */
public class StringCliArgumentImpl extends CliArgumentImpl implements StringCliArgument {
  public StringCliArgumentImpl(@NotNull String uiName, @NotNull String @NotNull ... args) {
    super(uiName, args);
  }

  /**
   * The option with "=" when there is one ("--file="), a redirect as is ("<"), another option
   * followed by a space ("-n "); empty for a positional argument.
   */
  @Override
  public @NotNull String getPrefix() {
    String option = DbCliUtil.extractParameterizable(getArguments());
    return option.isEmpty() || option.endsWith("=") ? option : option + " ";
  }

  @Override
  public @NotNull Function<String, String> getQuoter() {
    // Plain strings are written and read back unchanged; subclasses that need quoting override
    // both functions together.
    return Function.identity();
  }

  @Override
  public @NotNull Function<String, String> getUnquoter() {
    return Function.identity();
  }

  @Override
  public String getComponentValue(@NotNull String cliArg, @NotNull CliLexeme prev, @NotNull CliLexeme next, @NotNull CliContextDescriptor cd) {
    return DbCliUtil.cutParameter(cliArg, prev, next);
  }

  @Override
  public @NotNull List<String> getStringsFromElements(@NotNull Collection<DbElement> elements, @NotNull CliContextDescriptor cd) {
    // Free text is never filled from the selection; ElementsStringArgument overrides this.
    return ContainerUtil.emptyList();
  }

  /**
   * Value written in double quotes whenever it holds anything but letters, such as a path.
   */
  public static class QuotedStringArgument extends StringCliArgumentImpl {
    public QuotedStringArgument(@NotNull String uiName, @NotNull String @NotNull ... args) {
      super(uiName, args);
    }

    @Override
    public @NotNull Function<String, String> getQuoter() {
      // Quoter and unquoter must stay inverses, or a value read back from the command line would
      // change on each rewrite.
      return DbCliUtil::quote;
    }

    @Override
    public @NotNull Function<String, String> getUnquoter() {
      return StringUtil::unquoteString;
    }
  }

  /**
   * Quoted value filled from the names of the selected elements that pass the condition.
   */
  public static class ElementsStringArgument extends QuotedStringArgument {
    private final Condition<DbElement> myCondition;

    public ElementsStringArgument(@NotNull String uiName, @NotNull Condition<DbElement> condition, @NotNull String @NotNull ... args) {
      super(uiName, args);
      myCondition = condition;
    }

    @Override
    public @NotNull List<String> getStringsFromElements(@NotNull Collection<DbElement> elements, @NotNull CliContextDescriptor cd) {
      // Only elements that pass the condition supply names; the rest of the selection is ignored.
      return DbCliUtil.fromElementsToSeparated(elements, myCondition);
    }
  }
}
