package com.intellij.database.remote.jdbc;

import com.intellij.database.remote.jdbc.impl.RemoteBatchPreparedStatement;
import org.jetbrains.dekaf.Mssql;
import org.jetbrains.dekaf.Oracle;
import org.jetbrains.dekaf.Postgres;
import org.jetbrains.dekaf.Rdbms;

import java.util.Locale;

import org.jetbrains.annotations.Nullable;

/**
 * Helpers the JDBC side shares with the IDE side: what a database's column types mean, closing statements quietly.
 */
public final class JdbcNativeUtil {
  private JdbcNativeUtil() {
  }

  /**
   * Whether a value of a string-class column may be matched with LIKE on this database. PostgreSQL's LIKE takes text
   * only, and columns read as strings there are not all text (ctid, enums, json, xml), so it compares with =.
   */
  public static boolean supportsLike(@Nullable Rdbms rdbms) {
    // A null database counts as supporting LIKE.
    return rdbms != Postgres.RDBMS;
  }

  /** Whether a column of this type holds timestamps with their time zone. */
  public static boolean isZonedTimestampColumn(@Nullable String typeName, @Nullable Rdbms rdbms) {
    String type = normalize(typeName);
    if (type == null) return false;
    // Compared normalized: "TIMESTAMP(6)  WITH TIME ZONE" becomes "timestamp(6) with time zone"
    // and matches.
    if (rdbms == Postgres.RDBMS) return type.equals("timestamptz") || type.startsWith("timestamp") && type.endsWith("with time zone");
    // Only the "time zone" ending is checked, so "with local time zone" types match too.
    if (rdbms == Oracle.RDBMS) return type.startsWith("timestamp") && type.endsWith("time zone");
    // Precision suffixes such as datetimeoffset(7) match as well.
    if (rdbms == Mssql.RDBMS) return type.startsWith("datetimeoffset");
    // Other and unknown databases match the standard name only.
    return type.startsWith("timestamp") && type.endsWith("with time zone");
  }

  /** Whether a column of this type holds times of day with their time zone. */
  public static boolean isZonedTimeColumn(@Nullable String typeName, @Nullable Rdbms rdbms) {
    String type = normalize(typeName);
    if (type == null) return false;
    if (rdbms == Postgres.RDBMS && type.equals("timetz")) return true;
    // The timestamp check keeps zoned timestamps out: "time with time zone" matches, "timestamp
    // with time zone" does not.
    return type.startsWith("time") && !type.startsWith("timestamp") && type.endsWith("with time zone");
  }

  @Nullable
  private static String normalize(@Nullable String typeName) {
    // Collapses whitespace runs and lowercases with the English locale, so the result does not
    // depend on the default locale.
    return typeName == null ? null : typeName.trim().replaceAll("\\s+", " ").toLowerCase(Locale.ENGLISH);
  }

  /** Closes the statement, ignoring whatever goes wrong. */
  public static void closeRemoteStatementSafe(@Nullable RemoteStatement statement) {
    if (statement == null) return;
    // Any failure, a lost remote connection included, is swallowed and not reported.
    try {
      statement.close();
    }
    catch (Exception ignored) {
    }
  }

  /** Closes the batch statement, ignoring whatever goes wrong. */
  public static void closeRemoteStatementSafe(@Nullable RemoteBatchPreparedStatement statement) {
    if (statement == null) return;
    // Same as above for batch statements, which are not RemoteStatements.
    try {
      statement.close();
    }
    catch (Exception ignored) {
    }
  }
}
