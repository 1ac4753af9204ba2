/*
 * Keeps the pg_dump-only option spellings apart from CommonPgArguments. Options that take a value
 * are built with DbCliUtil.withEquality, and flags are literal arrays.
 */
package com.intellij.database.cli.dump.pg;

import com.intellij.database.cli.DbCliUtil;

/**
 * Options of pg_dump that the other PostgreSQL tools do not have.
 */
public class PgDumpArguments {
  public static final String[] BLOBS = new String[]{"--blobs", "-b"};
  public static final String[] COMPRESS = DbCliUtil.withEquality("--compress", "-Z");
  public static final String[] ENCODING = DbCliUtil.withEquality("--encoding", "-E");
  public static final String[] EXCLUDE_SCHEMA = DbCliUtil.withEquality("--exclude-schema", "-N");
  public static final String[] EXCLUDE_TABLE = DbCliUtil.withEquality("--exclude-table", "-T");
  public static final String[] EXCLUDE_TABLE_DATA = DbCliUtil.withEquality("--exclude-table-data");
  /**
   * INSERTS_WITH_COLUMNS has two long spellings and no short one; PgDumpCliArguments offers it
   * beside INSERTS and a COPY choice that adds nothing.
   */
  public static final String[] INSERTS_WITH_COLUMNS = new String[]{"--column-inserts", "--attribute-inserts"};
  public static final String[] INSERTS = new String[]{"--inserts"};
  public static final String[] LOCK_WAIT_TIMEOUT = DbCliUtil.withEquality("--lock-wait-timeout");
  public static final String[] OIDS = new String[]{"--oids", "-o"};
  public static final String[] SNAPSHOT = DbCliUtil.withEquality("--snapshot");

  /**
   * Constants only; the class cannot be instantiated.
   */
  private PgDumpArguments() {
  }
}
