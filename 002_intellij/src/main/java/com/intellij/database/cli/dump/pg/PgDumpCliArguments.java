package com.intellij.database.cli.dump.pg;

import com.intellij.database.cli.argument.CommonPgArguments;
import com.intellij.database.cli.argument.DefaultValueCliArgument;
import com.intellij.database.cli.argument.DefaultValueCliArgumentImpl;
import com.intellij.database.cli.argument.StringCliArgument;
import com.intellij.database.cli.argument.StringCliArgumentImpl;

/**
 * Dialog arguments of pg_dump.
 */
public class PgDumpCliArguments {
  /**
   * COPY statements are what pg_dump writes without options, so this choice adds nothing.
   */
  public static final DefaultValueCliArgument COPY = new DefaultValueCliArgumentImpl("Copy", true);
  /**
   * These two choices carry the options that make pg_dump write INSERT statements instead of its
   * default COPY output.
   */
  public static final DefaultValueCliArgument INSERT = new DefaultValueCliArgumentImpl("Insert", PgDumpArguments.INSERTS);
  public static final DefaultValueCliArgument INSERT_WITH_COLUMNS =
    new DefaultValueCliArgumentImpl("Insert with columns", PgDumpArguments.INSERTS_WITH_COLUMNS);

  /**
   * Plain SQL script, the default format of pg_dump.
   */
  public static final DefaultValueCliArgument F_FILE =
    new DefaultValueCliArgumentImpl.Parameterized("File", CommonPgArguments.FORMAT, new String[]{"p", "plain"}, true);

  /**
   * The lexer keeps whitespace only inside quotes, so a path containing spaces must stay quoted to
   * remain one value.
   */
  public static final StringCliArgument PATH = new StringCliArgumentImpl.QuotedStringArgument("Out path", CommonPgArguments.FILE);

  private PgDumpCliArguments() {
  }
}
