/*
 * Declares the restore-only arguments: the target database, the dump path and an automatic format
 * choice. PATH is an anonymous subclass with its own matching rules. It claims a positional lexeme
 * while the context has not yet checked it out. Its value is that lexeme's own text, and it asks
 * to be placed at the end of the command.
 */
package com.intellij.database.cli.restore.pg;

import com.intellij.database.cli.CliContextDescriptor;
import com.intellij.database.cli.CliLexeme;
import com.intellij.database.cli.argument.CommonPgArguments;
import com.intellij.database.cli.argument.DefaultValueCliArgument;
import com.intellij.database.cli.argument.DefaultValueCliArgumentImpl;
import com.intellij.database.cli.argument.StringCliArgument;
import com.intellij.database.cli.argument.StringCliArgumentImpl;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;

import org.jetbrains.annotations.NotNull;

public class PgRestoreCliArguments {
  private PgRestoreCliArguments() {
  }

  /**
   * Offers database elements as candidates and is linked to the shared DB_NAME flag.
   */
  public static final StringCliArgument DATABASE = new StringCliArgumentImpl.ElementsStringArgument("Database",
                                                                                                    DasUtil.byKind(ObjectKind.DATABASE), CommonPgArguments.DB_NAME);
  public static final StringCliArgument PATH = new StringCliArgumentImpl.ElementsStringArgument("Path to dump",
                                                                                                DasUtil.byKind(ObjectKind.DATABASE)) {
    @Override
    public @NotNull String getComponentValue(@NotNull String text,
                                             @NotNull CliLexeme current,
                                             @NotNull CliLexeme next,
                                             @NotNull CliContextDescriptor cd) {
      // The value is the raw text of the current lexeme. The text and next arguments are ignored.
      return current.getText();
    }

    @Override
    public boolean isMyLexeme(@NotNull String text,
                              @NotNull CliLexeme current,
                              @NotNull CliLexeme next,
                              @NotNull CliContextDescriptor cd) {

      // Matches only a parameter lexeme, and only while the context reports this argument as not
      // checked out. Once it is checked out, later parameters are not claimed as paths.
      return current.isParameter() && !cd.checkedOut(this);
    }

    @Override
    public boolean isAppendInTheEnd(@NotNull CliContextDescriptor cd) {
      // This matches the builder in PgRestoreConfiguration, which moves the dump path to the end
      // of the command line.
      return true;
    }
  };

  public static final DefaultValueCliArgument AUTO = new DefaultValueCliArgumentImpl("Auto", true, new String[0]);
}
