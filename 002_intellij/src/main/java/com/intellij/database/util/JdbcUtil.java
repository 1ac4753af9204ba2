package com.intellij.database.util;

import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DataType;
import com.intellij.util.PairConsumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Small JDBC helpers: quiet closing, safe reads, type names and error messages.
 */
public final class JdbcUtil {
  private static final Map<Integer, String> ourTypeNames = new HashMap<>();
  private static final Map<String, Integer> ourTypesByName = new HashMap<>();

  static {
    // Every public static int constant of Types, with its field name, e.g. 12 and "VARCHAR".
    for (Field f : Types.class.getFields()) {
      if (f.getType() == int.class && Modifier.isStatic(f.getModifiers())) {
        try {
          ourTypeNames.put(f.getInt(null), f.getName());
          ourTypesByName.put(f.getName(), f.getInt(null));
        }
        catch (IllegalAccessException ignored) {
        }
      }
    }
    // common vendor spellings
    String[][] aliases = {
      {"INT", "INTEGER"}, {"INT2", "SMALLINT"}, {"INT4", "INTEGER"}, {"INT8", "BIGINT"}, {"SERIAL", "INTEGER"},
      {"BIGSERIAL", "BIGINT"}, {"MEDIUMINT", "INTEGER"}, {"NUMBER", "NUMERIC"}, {"MONEY", "DECIMAL"},
      {"FLOAT4", "REAL"}, {"FLOAT8", "DOUBLE"}, {"DOUBLE PRECISION", "DOUBLE"}, {"BOOL", "BOOLEAN"},
      {"TEXT", "LONGVARCHAR"}, {"STRING", "VARCHAR"}, {"VARCHAR2", "VARCHAR"}, {"NVARCHAR2", "NVARCHAR"},
      {"CHARACTER", "CHAR"}, {"CHARACTER VARYING", "VARCHAR"}, {"BPCHAR", "CHAR"}, {"UUID", "OTHER"},
      {"DATETIME", "TIMESTAMP"}, {"TIMESTAMPTZ", "TIMESTAMP_WITH_TIMEZONE"}, {"TIMETZ", "TIME_WITH_TIMEZONE"},
      {"BYTEA", "BINARY"}, {"IMAGE", "LONGVARBINARY"}, {"RAW", "VARBINARY"}, {"MEDIUMTEXT", "LONGVARCHAR"},
      {"LONGTEXT", "LONGVARCHAR"}, {"TINYTEXT", "VARCHAR"}, {"MEDIUMBLOB", "LONGVARBINARY"}, {"LONGBLOB", "LONGVARBINARY"},
      {"TINYBLOB", "VARBINARY"}, {"JSON", "OTHER"}, {"JSONB", "OTHER"}, {"XML", "SQLXML"}, {"YEAR", "SMALLINT"},
    };
    // Runs after the Types loop because each alias takes the code its target name already has
    // there.
    for (String[] a : aliases) ourTypesByName.put(a[0], ourTypesByName.get(a[1]));
  }

  private JdbcUtil() {
  }

  // closing

  public static void closeStatementSafe(@Nullable Statement statement) {
    // Closing errors are dropped so cleanup in finally blocks cannot hide the first error.
    if (statement == null) return;
    try {
      statement.close();
    }
    catch (Exception ignored) {
    }
  }

  public static void closeResultSetSafe(@Nullable ResultSet resultSet) {
    if (resultSet == null) return;
    try {
      resultSet.close();
    }
    catch (Exception ignored) {
    }
  }

  public static void closeConnectionSafe(@Nullable Connection connection) {
    if (connection == null) return;
    try {
      connection.close();
    }
    catch (Exception ignored) {
    }
  }

  // reading

  /** The column's text, or the default when the column is absent or cannot be read. */
  @Nullable
  public static String getStringSafe(@NotNull ResultSet rs, @NotNull String column, @Nullable String defaultValue) {
    try {
      String s = rs.getString(column);
      // A SQL NULL also gives the default.
      return s != null ? s : defaultValue;
    }
    catch (SQLException e) {
      return defaultValue;
    }
  }

  /** The texts of one column of every row; the result set is closed, a failure goes to the sink and ends the list. */
  @NotNull
  public static List<String> resultSetToListSafe(@Nullable ResultSet rs, @NotNull String column,
                                                 @Nullable PairConsumer<String, Throwable> errorSink) {
    List<String> list = new ArrayList<>();
    if (rs == null) return list;
    try {
      while (rs.next()) {
        String s = rs.getString(column);
        // Null values are skipped and the others are trimmed.
        if (s != null) list.add(s.trim());
      }
    }
    catch (SQLException e) {
      // Rows read before the failure are kept in the result.
      if (errorSink != null) errorSink.consume("Failed to read " + column + ": " + getMessage(e), e);
    }
    finally {
      // Closed on success and on failure alike; the caller must not use the result set afterwards.
      closeResultSetSafe(rs);
    }
    return list;
  }

  /** The current row as column label → value (in column order); null when it cannot be read. */
  @Nullable
  public static Map<String, Object> resultSetRowToMapSafe(@NotNull ResultSet rs) {
    try {
      ResultSetMetaData meta = rs.getMetaData();
      Map<String, Object> map = new LinkedHashMap<>();
      for (int i = 1; i <= meta.getColumnCount(); i++) {
        map.put(meta.getColumnLabel(i), rs.getObject(i));
      }
      return map;
    }
    catch (SQLException e) {
      return null;
    }
  }

  /** Switches the connection to the catalog; false when that fails (or there is nothing to switch to). */
  public static boolean setCatalogSafe(@NotNull Connection connection, @Nullable String catalog) {
    if (catalog == null) return false;
    try {
      // When it is already the current catalog, nothing is sent.
      if (catalog.equals(connection.getCatalog())) return true;
      connection.setCatalog(catalog);
      return true;
    }
    catch (Exception e) {
      return false;
    }
  }

  // types

  @NotNull
  public static String getJdbcTypeName(@NotNull DataType dataType) {
    return getJdbcTypeName(dataType, true);
  }

  /** The JDBC name of the type's code (or the type's own name when the code is unknown), optionally with its size. */
  @NotNull
  public static String getJdbcTypeName(@NotNull DataType dataType, boolean withSize) {
    String name = ourTypeNames.get(dataType.jdbcType);
    // OTHER is replaced by the type's own name, since the JDBC name tells nothing there; known
    // names lose underscores, e.g. "TIMESTAMP WITH TIMEZONE".
    if (name == null || dataType.jdbcType == Types.OTHER) name = dataType.typeName;
    else name = name.replace('_', ' ');
    // Size 10 on VARCHAR gives "VARCHAR(10)"; NUMERIC with size 10 and scale 2 gives
    // "NUMERIC(10,2)". A size of 0 adds nothing.
    if (withSize && dataType.size > 0 && (hasLength(dataType.jdbcType) || isNumberType(dataType.jdbcType))) {
      name += "(" + dataType.size + (dataType.scale > 0 ? "," + dataType.scale : "") + ")";
    }
    return name;
  }

  /** The JDBC type code for a type name, e.g. "varchar(10)" gives VARCHAR; OTHER when unknown. */
  public static int guessJdbcTypeByName(@Nullable String typeName) {
    if (typeName == null) return Types.OTHER;
    // Case is folded with the root locale so lookups do not depend on the user's locale.
    String s = typeName.trim().toUpperCase(Locale.ROOT);
    int p = s.indexOf('(');
    // Everything from the first parenthesis on is dropped: "character varying(20)" becomes
    // "CHARACTER VARYING", which maps to VARCHAR.
    if (p >= 0) s = s.substring(0, p).trim();
    if (s.endsWith("[]")) return Types.ARRAY;
    // "int unsigned" is looked up as "INT", giving INTEGER.
    s = s.replace(" UNSIGNED", "");
    Integer type = ourTypesByName.get(s);
    // Names with spaces are tried as the Types field names too: "time with timezone" becomes
    // TIME_WITH_TIMEZONE.
    if (type == null) type = ourTypesByName.get(s.replace(' ', '_'));
    return type != null ? type : Types.OTHER;
  }

  public static boolean isStringType(int jdbcType) {
    switch (jdbcType) {
      case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR: case Types.NCHAR: case Types.NVARCHAR:
      case Types.LONGNVARCHAR: case Types.CLOB: case Types.NCLOB:
        return true;
      default:
        return false;
    }
  }

  public static boolean isNumberType(int jdbcType) {
    switch (jdbcType) {
      case Types.BIT: case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT: case Types.FLOAT:
      case Types.REAL: case Types.DOUBLE: case Types.NUMERIC: case Types.DECIMAL:
        return true;
      default:
        return false;
    }
  }

  /** Types declared with a length rather than precision and scale. */
  public static boolean hasLength(int jdbcType) {
    switch (jdbcType) {
      case Types.CHAR: case Types.VARCHAR: case Types.NCHAR: case Types.NVARCHAR: case Types.BINARY: case Types.VARBINARY:
        return true;
      default:
        return false;
    }
  }

  /** The foreign key deferrability of a DatabaseMetaData code; unknown codes give NOT_DEFERRABLE. */
  @NotNull
  public static DasForeignKey.Deferrability getDeferrability(short code) {
    // Codes other than the two deferred or immediate ones, including importedKeyNotDeferrable,
    // give NOT_DEFERRABLE.
    switch (code) {
      case DatabaseMetaData.importedKeyInitiallyDeferred:
        return DasForeignKey.Deferrability.INITIALLY_DEFERRED;
      case DatabaseMetaData.importedKeyInitiallyImmediate:
        return DasForeignKey.Deferrability.INITIALLY_IMMEDIATE;
      default:
        return DasForeignKey.Deferrability.NOT_DEFERRABLE;
    }
  }

  // messages

  /** The message of the error, or its class name when it has none. */
  @NotNull
  public static String getMessage(@NotNull Throwable t) {
    String message = t.getMessage();
    // A null or blank message gives the simple class name, e.g. "SQLException".
    return message == null || message.isBlank() ? t.getClass().getSimpleName() : message.trim();
  }

  /** "[SQLSTATE][code] " for SQL errors that give them, empty otherwise. */
  @NotNull
  public static String getMessagePrefix(@NotNull Throwable t) {
    if (!(t instanceof SQLException)) return "";
    SQLException e = (SQLException)t;
    StringBuilder sb = new StringBuilder();
    // With state "42000" and code 1064 the prefix is "[42000][1064] ".
    if (e.getSQLState() != null && !e.getSQLState().isEmpty()) sb.append('[').append(e.getSQLState()).append(']');
    // A code of 0 is taken as no vendor code.
    if (e.getErrorCode() != 0) sb.append('[').append(e.getErrorCode()).append(']');
    return sb.length() > 0 ? sb.append(' ').toString() : "";
  }

  /** The prefixed message of the error followed by those of its chained (next) SQL errors, one a line. */
  @NotNull
  public static String getLongMessage(@NotNull Throwable t) {
    StringBuilder sb = new StringBuilder(getMessagePrefix(t)).append(getMessage(t));
    if (t instanceof SQLException) {
      SQLException next = ((SQLException)t).getNextException();
      // At most 10 chained errors, and the chain stops at one that leads back to the first, so a
      // looping chain cannot run forever.
      for (int i = 0; next != null && next != t && i < 10; i++, next = next.getNextException()) {
        String message = getMessage(next);
        // A message already contained in the text is skipped, so repeated driver messages show
        // once.
        if (sb.indexOf(message) < 0) sb.append('\n').append(getMessagePrefix(next)).append(message);
      }
    }
    return sb.toString();
  }
}
