/*
 * Option spellings of psql, long form first and then short form, for the psql command line of a
 * restore; options that pg_restore also has but with other meanings, such as --list or -P, are
 * kept here separately.
 */
package com.intellij.database.cli.restore.pg;

import com.intellij.database.cli.DbCliUtil;

/**
 * Options of psql that the other PostgreSQL tools do not have.
 */
public class PsqlArguments {
  /**
   * The options built with DbCliUtil.withEquality take a value (a command, a separator, a file, a
   * setting or a name); the plain arrays are switches.
   */
  public static final String[] COMMAND = DbCliUtil.withEquality("--command", "-c");
  public static final String[] ECHO_ALL = new String[]{"--echo-all", "-a"};
  public static final String[] ECHO_ERRORS = new String[]{"--echo-errors", "-b"};
  public static final String[] ECHO_HIDDEN = new String[]{"--echo-hidden", "-E"};
  public static final String[] ECHO_QUERIES = new String[]{"--echo-queries", "-e"};
  public static final String[] EXPANDED = new String[]{"--expanded", "-x"};
  public static final String[] FIELD_SEPARATOR = DbCliUtil.withEquality("--field-separator", "-F");
  public static final String[] FIELD_SEPARATOR_ZERO = new String[]{"--field-separator-zero", "-z"};
  /**
   * Help is -? and not -h, because -h is the host option in the PostgreSQL tools.
   */
  public static final String[] HELP = new String[]{"--help", "-?"};
  public static final String[] HTML = new String[]{"--html", "-H"};
  public static final String[] LIST = new String[]{"--list", "-l"};
  public static final String[] LOG_FILE = DbCliUtil.withEquality("--log-file", "-L");
  public static final String[] NO_ALIGN = new String[]{"--no-align", "-A"};
  public static final String[] NO_PSQLRC = new String[]{"--no-psqlrc", "-X"};
  public static final String[] NO_READLINE = new String[]{"--no-readline", "-n"};
  public static final String[] OUTPUT = DbCliUtil.withEquality("--output", "-o");
  public static final String[] PSET = DbCliUtil.withEquality("--pset", "-P");
  public static final String[] QUIET = new String[]{"--quiet", "-q"};
  public static final String[] RECORD_SEPARATOR = DbCliUtil.withEquality("--record-separator", "-R");
  /**
   * The short form is the digit zero, not the letter.
   */
  public static final String[] RECORD_SEPARATOR_ZERO = new String[]{"--record-separator-zero", "-0"};
  public static final String[] SINGLE_LINE = new String[]{"--single-line", "-S"};
  public static final String[] SINGLE_STEP = new String[]{"--single-step", "-s"};
  public static final String[] TABLE_ATTRIBUTES = DbCliUtil.withEquality("--table-attr", "-T");
  public static final String[] TUPLES_ONLY = new String[]{"--tuples-only", "-t"};
  /**
   * Three spellings, because psql accepts --set as another name for --variable.
   */
  public static final String[] VARIABLE = DbCliUtil.withEquality("--variable", "--set", "-v");

  private PsqlArguments() {
  }
}
