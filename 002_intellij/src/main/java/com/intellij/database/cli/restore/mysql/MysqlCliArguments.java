package com.intellij.database.cli.restore.mysql;

import com.intellij.database.cli.DbCliUtil;
import com.intellij.database.cli.argument.StringCliArgument;
import com.intellij.database.cli.argument.StringCliArgumentImpl;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;

/**
 * Dialog arguments of the mysql client used for restore.
 */
public class MysqlCliArguments {
  /**
   * A MySQL database is a schema of the data source.
   */
  public static final StringCliArgument DATABASE =
    new StringCliArgumentImpl.ElementsStringArgument("Database", DasUtil.byKind(ObjectKind.SCHEMA), MysqlArguments.DATABASE);

  /**
   * The dump is read from the standard input: written as "&lt; path".
   */
  public static final StringCliArgument PATH = new StringCliArgumentImpl.QuotedStringArgument("Path to dump", DbCliUtil.INPUT);

  /**
   * Constants only: the class holds just the two dialog arguments above.
   */
  private MysqlCliArguments() {
  }
}
