/*
 * Shows one CLI parameter value in a read-only text field and turns it into a command-line
 * argument. The value comes either from database elements in configure, which keeps only the first
 * string, or from parsed lexemes in changeState, which strips quoting. getFullArgument then builds
 * the argument from the field text with the argument's prefix and quoter.
 */
package com.intellij.database.cli.component;

import com.intellij.database.cli.CliContextDescriptor;
import com.intellij.database.cli.CliLexeme;
import com.intellij.database.cli.DbCliUtil;
import com.intellij.database.cli.argument.StringCliArgument;
import com.intellij.database.psi.DbElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * With this implementation zero or one parameter is expected for result.
 * DbCliUtil is used to create CLI command.
 *
 * e. g.
 * --hex-blob
 * -F path/to/path
 * --comments=yes
 * --comments
 * no
 * -q
 */

public class CliSingleParameterUneditableTextField extends CliUneditableTextField {

  public CliSingleParameterUneditableTextField(StringCliArgument argument) {
    super(argument);
  }

  @Override
  public @NotNull String getFullArgument(@NotNull CliContextDescriptor cd) {
    final Function<String, String> quoter = getArgument().getQuoter();

    final String text = myField.getText();
    // An empty field yields an empty string, so no argument is emitted. Otherwise the text goes in
    // as a one-element list, so at most one value is ever produced.
    return text.isEmpty() ? "" : DbCliUtil.fromListToArgument(ContainerUtil.list(text), getArgument().getPrefix(), quoter);
  }

  @Override
  public boolean configure(@NotNull Collection<DbElement> elements, @NotNull CliContextDescriptor cd) {
    // Only the first string is used, and the field is cleared when there is none. Configuration
    // always reports success.
    final String item = ContainerUtil.getFirstItem(getArgument().getStringsFromElements(elements, cd));
    myField.setText(item == null ? "" : item);
    return true;
  }

  @Override
  public void changeState(@NotNull String text,
                          @NotNull CliLexeme current,
                          @NotNull CliLexeme next,
                          @NotNull CliContextDescriptor cd) {
    final StringCliArgument argument = getArgument();

    final String value = argument.getComponentValue(text, current, next, cd);
    // A null value leaves the field as it is, so lexemes that yield nothing for this argument
    // change nothing.
    if (value == null) return;

    // The field holds the unquoted value, and getFullArgument applies the quoter again when
    // building the command.
    final String parameter = DbCliUtil.clearString(value, argument.getUnquoter());
    myField.setText(parameter);
  }
}
