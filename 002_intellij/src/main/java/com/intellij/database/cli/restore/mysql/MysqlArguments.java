/*
 * Lists the spellings of mysql client options. Options the client shares with mysqldump are taken
 * from CommonMysqlArguments by reference, so those fields point at the same array or string and
 * follow changes made there. The rest are declared here, as String[] when they have a short form
 * or take a value and as plain String when there is a single long spelling.
 */
package com.intellij.database.cli.restore.mysql;

import com.intellij.database.cli.DbCliUtil;
import com.intellij.database.cli.argument.CommonMysqlArguments;

/**
 * Options of the mysql client; those it shares with mysqldump come from CommonMysqlArguments.
 */
public class MysqlArguments {
  public static final String AUTO_REHASH = "--auto-rehash";
  public static final String AUTO_VERTICAL_OUTPUT = "--auto-vertical-output";
  /**
   * The short letters here are the client's own: "-B" is BATCH, "-T" is DEBUG_INFO and "-e" is
   * EXECUTE, while MysqldumpArguments gives the same letters to other options.
   */
  public static final String[] BATCH = new String[]{"--batch", "-B"};
  public static final String BINARY_MODE = "--binary-mode";
  /**
   * BIND_ADDRESS and COMPRESS are the very arrays of CommonMysqlArguments, so writing into one of
   * their elements would change mysqldump's spelling too.
   */
  public static final String[] BIND_ADDRESS = CommonMysqlArguments.BIND_ADDRESS;
  public static final String[] CHARACTER_SETS_DIR = DbCliUtil.withEquality("--character-sets-dir");
  public static final String COLUMN_NAMES = "--column-names";
  public static final String COLUMN_TYPE_INFO = "--column-type-info";
  public static final String[] COMMENTS = new String[]{"--comments", "-c"};
  public static final String[] COMPRESS = CommonMysqlArguments.COMPRESS;
  public static final String CONNECT_EXPIRED_PASSWORD = "--connect-expired-password";
  public static final String[] CONNECT_TIMEOUT = DbCliUtil.withEquality("--connect-timeout");
  public static final String[] DATABASE = DbCliUtil.withEquality("--database", "-D");
  public static final String[] DEBUG = CommonMysqlArguments.DEBUG;
  public static final String DEBUG_CHECK = CommonMysqlArguments.DEBUG_CHECK;
  /**
   * DEBUG_INFO builds a new array around the shared single-string spelling so that the client's
   * "-T" can sit beside it without touching the shared constant.
   */
  public static final String[] DEBUG_INFO = new String[]{CommonMysqlArguments.DEBUG_INFO, "-T"};
  public static final String[] DEFAULTS_EXTRA_FILE = DbCliUtil.withEquality("--defaults-extra-file");
  public static final String[] DEFAULTS_FILE = CommonMysqlArguments.DEFAULTS_FILE;
  public static final String[] DEFAULTS_GROUP_SUFFIX = CommonMysqlArguments.DEFAULTS_GROUP_SUFFIX;
  public static final String[] DEFAULT_AUTH = CommonMysqlArguments.DEFAULT_AUTH;
  public static final String[] DEFAULT_CHARACTER_SET = DbCliUtil.withEquality("--default-character-set");
  public static final String[] DELIMITER = DbCliUtil.withEquality("--delimiter");
  /**
   * Rehash is named three ways: AUTO_REHASH, DISABLE_AUTO_REHASH, and NO_AUTO_REHASH with its
   * "-A". A check for the off state has to look at both DISABLE_AUTO_REHASH and NO_AUTO_REHASH.
   */
  public static final String DISABLE_AUTO_REHASH = "--disable-auto-rehash";
  public static final String ENABLE_CLEARTEXT_PLUGIN = CommonMysqlArguments.ENABLE_CLEARTEXT_PLUGIN;
  public static final String[] EXECUTE = DbCliUtil.withEquality("--execute", "-e");
  public static final String[] FORCE = CommonMysqlArguments.FORCE;
  public static final String[] HELP = CommonMysqlArguments.HELP;
  public static final String[] HISTIGNORE = DbCliUtil.withEquality("--histignore");
  public static final String[] HTML = new String[]{"--html", "-H"};
  public static final String[] IGNORE_SPACES = new String[]{"--ignore-spaces", "-i"};
  public static final String[] INIT_COMMAND = DbCliUtil.withEquality("--init-command");
  public static final String LINE_NUMBERS = "--line-numbers";
  public static final String LOCAL_INFILE = "--local-infile";
  public static final String[] LOGIN_PATH = DbCliUtil.withEquality("--login-path");
  public static final String[] MAX_JOIN_SIZE = DbCliUtil.withEquality("--max-join-size");
  public static final String[] NAMED_COMMANDS = new String[]{"--named-commands", "-G"};
  public static final String[] NO_AUTO_REHASH = new String[]{"--no-auto-rehash", "-A"};
  public static final String[] NO_BEEP = new String[]{"--no-beep", "-b"};
  public static final String NO_DEFAULTS = CommonMysqlArguments.NO_DEFAULTS;
  public static final String[] ONE_DATABASE = new String[]{"--one-database", "-o"};
  public static final String[] PAGER = DbCliUtil.withEquality("--pager");
  public static final String PRINT_DEFAULTS = CommonMysqlArguments.PRINT_DEFAULTS;
  public static final String[] PROMPT = DbCliUtil.withEquality("--prompt");
  public static final String[] PROTOCOL = CommonMysqlArguments.PROTOCOL;
  public static final String[] PUBLIC_KEY_PATH = DbCliUtil.withEquality("--server-public-key-path");
  public static final String[] QUICK = new String[]{"--quick", "-q"};
  public static final String[] RAW = new String[]{"--raw", "-r"};
  public static final String RECONNECT = "--reconnect";
  /**
   * SAFE_UPDATES holds two long spellings and "-U"; in CommonPgArguments "-U" is the user name,
   * another letter whose meaning depends on the tool.
   */
  public static final String[] SAFE_UPDATES = new String[]{"--safe-updates", "--i-am-a-dummy", "-U"};
  public static final String SECURE_AUTH = CommonMysqlArguments.SECURE_AUTH;
  public static final String[] SELECT_LIMIT = DbCliUtil.withEquality("--select-limit");
  public static final String[] SERVER_ARG = DbCliUtil.withEquality("--server-arg");
  public static final String SHOW_WARNINGS = "--show-warnings";
  public static final String SIGINT_IGNORE = "--sigint-ignore";
  public static final String[] SILENT = new String[]{"--silent", "-s"};
  /**
   * SKIP_COLUMN_NAMES and SKIP_LINE_NUMBERS are written out with their own short letters rather
   * than built with CommonMysqlArguments.skip, as the mysqldump skip forms are.
   */
  public static final String[] SKIP_COLUMN_NAMES = new String[]{"--skip-column-names", "-N"};
  public static final String[] SKIP_LINE_NUMBERS = new String[]{"--skip-line-numbers", "-L"};
  public static final String[] SOCKET = CommonMysqlArguments.SOCKET;
  public static final String[] SYSLOG = new String[]{"--syslog", "-j"};
  public static final String[] TABLE = new String[]{"--table", "-t"};
  public static final String[] TEE = DbCliUtil.withEquality("--tee");
  public static final String[] UNBUFFERED = new String[]{"--unbuffered", "-n"};
  public static final String[] VERTICAL = new String[]{"--vertical", "-E"};
  public static final String[] WAIT = new String[]{"--wait", "-w"};
  public static final String[] XML = CommonMysqlArguments.XML;

  /**
   * Constants only; the private constructor blocks instances.
   */
  private MysqlArguments() {
  }
}
