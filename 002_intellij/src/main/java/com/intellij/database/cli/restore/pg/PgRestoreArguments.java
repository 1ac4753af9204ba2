/*
 * Option spellings of pg_restore, long form first and then short form, for its command line; they
 * are kept apart from psql because the same short letter means another option there, as with -e,
 * -l and -P.
 */
package com.intellij.database.cli.restore.pg;

import com.intellij.database.cli.DbCliUtil;

/**
 * Options of pg_restore that the other PostgreSQL tools do not have.
 */
public class PgRestoreArguments {
  public static final String[] DISABLE_TRIGGERS = new String[]{"--disable-triggers"};
  public static final String[] EXIT_ON_ERROR = new String[]{"--exit-on-error", "-e"};
  /**
   * The options built with DbCliUtil.withEquality take a value, such as a name or a list file; the
   * plain arrays are switches.
   */
  public static final String[] FUNCTION = DbCliUtil.withEquality("--function", "-P");
  public static final String[] IGNORE_VERSION = new String[]{"--ignore-version", "-i"};
  public static final String[] INDEX = DbCliUtil.withEquality("--index", "-I");
  public static final String[] LIST = new String[]{"--list", "-l"};
  public static final String[] TRIGGER = DbCliUtil.withEquality("--trigger", "-T");
  public static final String[] USE_LIST = DbCliUtil.withEquality("--use-list", "-L");

  private PgRestoreArguments() {
  }
}
