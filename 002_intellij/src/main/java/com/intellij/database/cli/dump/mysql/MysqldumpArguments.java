/*
 * Lists the spellings of mysqldump options as constants. String[] is used for options with a short
 * form or a value (built with DbCliUtil.withEquality), plain String for single long spellings such
 * as CREATE_OPTIONS, and the skip forms are derived through CommonMysqlArguments.skip. The short
 * letters are mysqldump's own: "-B", "-T" and "-e" name other options in MysqlArguments, so arrays
 * must not be borrowed across tools.
 */
package com.intellij.database.cli.dump.mysql;

import com.intellij.database.cli.DbCliUtil;
import com.intellij.database.cli.argument.CommonMysqlArguments;

/**
 * Options of mysqldump; those it shares with the mysql client are in CommonMysqlArguments.
 */
public class MysqldumpArguments {
  public static final String[] ALL_DATABASES = new String[]{"--all-databases", "-A"};
  public static final String[] ALL_TABLESPACES = new String[]{"--all-tablespaces", "-Y"};
  public static final String[] CHAR_SETS_DIR = DbCliUtil.withEquality("--character-sets-dir");
  public static final String[] COMPATIBLE = DbCliUtil.withEquality("--compatible");
  /**
   * CREATE_OPTIONS is a compile-time constant, so SKIP_CREATE_OPTIONS below can use it whatever
   * the field order.
   */
  public static final String CREATE_OPTIONS = "--create-options";
  /**
   * "--databases" takes no value: it makes mysqldump read every name argument as a database.
   */
  public static final String[] DATABASES = new String[]{"--databases", "-B"};
  public static final String[] DEFAULT_CHAR_SET = DbCliUtil.withEquality("--default-character-set");
  public static final String[] DEFAULT_EXTRA_FILE = DbCliUtil.withEquality("--defaults-extra-file");
  public static final String[] DISABLE_KEYS = new String[]{"--disable-keys", "-K"};
  public static final String[] DUMP_SLAVE = DbCliUtil.withEquality("--dump-slave");
  public static final String[] EVENTS = new String[]{"--events", "-E"};
  public static final String[] EXTENDED_INSERTS = new String[]{"--extended-insert", "-e"};
  public static final String[] FIELDS_ENCLOSED_BY = DbCliUtil.withEquality("--fields-enclosed-by");
  public static final String[] FIELDS_ESCAPED_BY = DbCliUtil.withEquality("--fields-escaped-by");
  public static final String[] FIELDS_OPT_ENCLOSED_BY = DbCliUtil.withEquality("--fields-optionally-enclosed-by");
  public static final String[] FIELDS_TERMINATED_BY = DbCliUtil.withEquality("--fields-terminated-by");
  public static final String[] FLUSH_LOGS = new String[]{"--flush-logs", "-F"};
  public static final String[] IGNORE_ERROR = DbCliUtil.withEquality("--ignore-error");
  public static final String[] IGNORE_TABLE = DbCliUtil.withEquality("--ignore-table");
  /**
   * INSERTS_WITH_COLUMNS uses "-c", which in CommonPgArguments is CLEAN_DATABASE; the letter means
   * something different for each tool.
   */
  public static final String[] INSERTS_WITH_COLUMNS = new String[]{"--complete-insert", "-c"};
  public static final String INSERT_IGNORE = "--insert-ignore";
  public static final String[] LINES_TERMINATED_BY = DbCliUtil.withEquality("--lines-terminated-by");
  public static final String[] LOCK_ALL_TABLES = new String[]{"--lock-all-tables", "-x"};
  public static final String[] LOCK_TABLES = new String[]{"--lock-tables", "-l"};
  public static final String[] LOG_ERROR = DbCliUtil.withEquality("--log-error");
  public static final String[] MASTER_DATA = DbCliUtil.withEquality("--master-data");
  /**
   * NO_CREATE_DB, NO_CREATE_INFO and NO_DATA take "-n", "-t" and "-d", letters that in
   * CommonPgArguments mean schema, table and database name, so keep the tables apart.
   */
  public static final String[] NO_CREATE_DB = new String[]{"--no-create-db", "-n"};
  public static final String[] NO_CREATE_INFO = new String[]{"--no-create-info", "-t"};
  public static final String[] NO_DATA = new String[]{"--no-data", "-d"};
  public static final String[] NO_SET_NAMES = new String[]{"--no-set-names", "-N"};
  public static final String[] NO_TABLESPACES = new String[]{"--no-tablespaces", "-y"};
  public static final String[] PIPE = new String[]{"--pipe", "-W"};
  public static final String[] QUOTE_NAMES = new String[]{"--quote-names", "-Q"};
  /**
   * MysqldumpDialogValidator passes this array to its base class, so changing its spellings
   * changes what the dialog checks for.
   */
  public static final String[] RESULT_FILE = DbCliUtil.withEquality("--result-file", "-r");
  public static final String[] ROUTINES = new String[]{"--routines", "-R"};
  public static final String[] SET_GTID_PURGED = DbCliUtil.withEquality("--set-gtid-purged");
  public static final String[] SHARED_MEMORY_NAME = DbCliUtil.withEquality("--shared-memory-base-name");
  public static final String[] TAB = DbCliUtil.withEquality("--tab", "-T");
  public static final String[] WHERE = DbCliUtil.withEquality("--where", "-w");

  /**
   * The skip forms, built from the long spellings above.
   */
  public static final String SKIP_ADD_DROP_TABLE = CommonMysqlArguments.skip("--add-drop-table");
  public static final String SKIP_ADD_LOCKS = CommonMysqlArguments.skip("--add-locks");
  public static final String SKIP_CREATE_OPTIONS = CommonMysqlArguments.skip(CREATE_OPTIONS);
  /**
   * The array skip forms are built from the arrays declared above. Static initializers run in text
   * order, so moving such a line above its source would hand skip a null array.
   */
  public static final String[] SKIP_DISABLE_KEYS = CommonMysqlArguments.skip(DISABLE_KEYS);
  public static final String SKIP_DUMP_DATE = CommonMysqlArguments.skip("--dump-date");
  public static final String[] SKIP_EXTENDED_INSERTS = CommonMysqlArguments.skip(EXTENDED_INSERTS);
  public static final String[] SKIP_LOCK_TABLES = CommonMysqlArguments.skip(LOCK_TABLES);
  public static final String[] SKIP_QUOTE_NAMES = CommonMysqlArguments.skip(QUOTE_NAMES);
  /**
   * The single-string skip forms come from literal long spellings that have no constant of their
   * own here.
   */
  public static final String SKIP_SET_CHARSET = CommonMysqlArguments.skip("--set-charset");
  public static final String SKIP_TRIGGERS = CommonMysqlArguments.skip("--triggers");
  public static final String SKIP_TZ_UTC = CommonMysqlArguments.skip("--tz-utc");

  /**
   * Holder of constants only; it is never instantiated.
   */
  private MysqldumpArguments() {
  }
}
