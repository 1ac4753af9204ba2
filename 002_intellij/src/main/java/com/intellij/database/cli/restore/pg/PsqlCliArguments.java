/*
 * Defines the two argument descriptors used for a psql restore: a database name matched against
 * database elements, and a quoted dump file path based on the common file argument. Both are
 * shared constants, and the class cannot be instantiated.
 */
package com.intellij.database.cli.restore.pg;

import com.intellij.database.cli.CliContextDescriptor;
import com.intellij.database.cli.CliLexeme;
import com.intellij.database.cli.argument.CommonPgArguments;
import com.intellij.database.cli.argument.StringCliArgument;
import com.intellij.database.cli.argument.StringCliArgumentImpl;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;

import org.jetbrains.annotations.NotNull;

public class PsqlCliArguments {
  /*
   database
   */
  public static final StringCliArgument DATABASE = new StringCliArgumentImpl.ElementsStringArgument("Database", DasUtil.byKind(ObjectKind.DATABASE)) {

    @Override
    public @NotNull String getComponentValue(@NotNull String text,
                                             @NotNull CliLexeme current,
                                             @NotNull CliLexeme next,
                                             @NotNull CliContextDescriptor cd) {
      // The value is the current lexeme's text as is; the full text and the next lexeme are
      // ignored.
      return current.getText();
    }

    @Override
    public boolean isMyLexeme(@NotNull String text,
                              @NotNull CliLexeme current,
                              @NotNull CliLexeme next,
                              @NotNull CliContextDescriptor cd) {
      // A lexeme is claimed only if it is a positional parameter and the context does not report
      // this argument as already checked out, so later parameters are not taken as the database
      // once it is.
      return current.isParameter() && !cd.checkedOut(this);
    }
  };

  /*
   path to dump
   */
  public static final StringCliArgument PATH = new StringCliArgumentImpl.QuotedStringArgument("Path to dump", CommonPgArguments.FILE);

  private PsqlCliArguments() {
  }
}
