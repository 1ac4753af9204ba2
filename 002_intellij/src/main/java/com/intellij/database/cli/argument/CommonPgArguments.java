/*
 * Holds the option spellings used by the PostgreSQL tools, one array per option with the long form
 * first. Argument definitions such as those in CommonPgCliArguments refer to these arrays by name
 * instead of repeating literals. Arrays built with DbCliUtil.withEquality are the options that
 * carry a value, and literal arrays are bare flags.
 */
package com.intellij.database.cli.argument;

import com.intellij.database.cli.DbCliUtil;

/**
 * Options shared by pg_dump, pg_restore and psql. Options that take a value also get their
 * "--name=" spelling.
 */
public class CommonPgArguments {
  /**
   * HOST, PORT and USER take a value, so a string argument built on one of these arrays draws its
   * prefix from it through DbCliUtil.extractParameterizable.
   */
  public static final String[] HOST = DbCliUtil.withEquality("--host", "-h");
  public static final String[] PORT = DbCliUtil.withEquality("--port", "-p");
  public static final String[] USER = DbCliUtil.withEquality("--username", "-U");
  /**
   * The short forms of PASSWORD and NO_PASSWORD differ only by case ("-W" against "-w"), so
   * matching must not fold case.
   */
  public static final String[] PASSWORD = new String[]{"--password", "-W"};
  public static final String[] NO_PASSWORD = new String[]{"--no-password", "-w"};
  public static final String[] ROLE = DbCliUtil.withEquality("--role");

  public static final String[] DB_NAME = DbCliUtil.withEquality("--dbname", "-d");
  public static final String[] FILE = DbCliUtil.withEquality("--file", "-f");
  public static final String[] FORMAT = DbCliUtil.withEquality("--format", "-F");
  public static final String[] JOBS = DbCliUtil.withEquality("--jobs", "-j");
  public static final String[] SCHEMA = DbCliUtil.withEquality("--schema", "-n");
  public static final String[] TABLE = DbCliUtil.withEquality("--table", "-t");
  public static final String[] SECTION = DbCliUtil.withEquality("--section");
  public static final String[] SUPERUSER = DbCliUtil.withEquality("--superuser", "-S");

  /**
   * The same case rule separates CLEAN_DATABASE from CREATE_DATABASE ("-c" and "-C") and
   * SCHEMA_ONLY from SUPERUSER ("-s" and "-S").
   */
  public static final String[] CLEAN_DATABASE = new String[]{"--clean", "-c"};
  public static final String[] CREATE_DATABASE = new String[]{"--create", "-C"};
  public static final String[] DATA_ONLY = new String[]{"--data-only", "-a"};
  public static final String[] SCHEMA_ONLY = new String[]{"--schema-only", "-s"};
  public static final String[] SINGLE_TX = new String[]{"--single-transaction", "-1"};
  public static final String[] NO_OWNER = new String[]{"--no-owner", "-O"};
  /**
   * NO_PRIVILEGES lists two long spellings, "--no-privileges" first, plus "-x"; keep the preferred
   * long form at index 0, as in the other arrays.
   */
  public static final String[] NO_PRIVILEGES = new String[]{"--no-privileges", "--no-acl", "-x"};
  public static final String[] NO_RECONNECT = new String[]{"--no-reconnect", "-R"};
  public static final String[] STRICT_NAMES = new String[]{"--strict-names"};
  public static final String[] VERBOSE = new String[]{"--verbose", "-v"};
  public static final String[] VERSION = new String[]{"--version", "-V"};
  public static final String[] HELP = new String[]{"--help", "-?"};

  /**
   * Holder of constants only; the private constructor keeps it from being instantiated.
   */
  private CommonPgArguments() {
  }
}
