/*
 * Holds static helpers for extractors. One runs a whole extraction in order, another picks a JDBC
 * type code for a column whose driver code says nothing useful (by value class first, then by type
 * name), and a third shortens large counts for display.
 */
package com.intellij.database.extractors;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.util.CharOut;
import com.intellij.openapi.util.text.StringUtil;

import java.sql.Types;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public final class ExtractorsUtil {
  private ExtractorsUtil() {
  }

  /** Runs one whole extraction: the columns (all of them), all the rows, the end. */
  public static void extract(@NotNull CharOut out,
                             @NotNull DatabaseDialectEx dialect,
                             boolean withColumnHeader,
                             @NotNull List<DataConsumer.Column> columns,
                             @NotNull DataExtractor extractor,
                             @NotNull List<DataConsumer.Row> rows) {
    // No column indices are passed; the rows go in as one addData batch, and complete is called
    // last.
    DataExtractor.Extraction extraction = extractor.startExtraction(out, dialect, withColumnHeader, columns);
    extraction.addData(rows);
    extraction.complete();
  }

  /**
   * The java.sql.Types code to read and show the column's values by. Drivers that report no
   * usable code (OTHER, JAVA_OBJECT, NULL, e.g. SQLite for expressions) still name the type or the
   * value class; those names decide then, and OTHER stays when they say nothing known.
   */
  public static int guessJdbcType(@NotNull DataConsumer.Column column) {
    int type = column.type;
    // Any other code is returned unchanged, e.g. Types.INTEGER stays INTEGER without looking at
    // class or name.
    if (type != Types.OTHER && type != Types.JAVA_OBJECT && type != Types.NULL) return type;
    // The value class is asked before the type name, so when both are known the class wins.
    int byClass = byClassName(column.clazz);
    if (byClass != Types.OTHER) return byClass;
    int byName = byTypeName(column.typeName);
    // When neither helps, the driver's own code comes back, so NULL stays NULL and JAVA_OBJECT
    // stays JAVA_OBJECT.
    return byName != Types.OTHER ? byName : type;
  }

  private static int byClassName(String clazz) {
    if (clazz == null) return Types.OTHER;
    switch (clazz) {
      case "java.lang.Boolean": return Types.BOOLEAN;
      case "java.lang.Byte": return Types.TINYINT;
      case "java.lang.Short": return Types.SMALLINT;
      case "java.lang.Integer": return Types.INTEGER;
      case "java.lang.Long": return Types.BIGINT;
      case "java.lang.Float": return Types.REAL;
      case "java.lang.Double": return Types.DOUBLE;
      case "java.math.BigDecimal": return Types.NUMERIC;
      case "java.math.BigInteger": return Types.BIGINT;
      case "java.lang.String": return Types.VARCHAR;
      case "java.sql.Date": return Types.DATE;
      case "java.sql.Time": return Types.TIME;
      case "java.sql.Timestamp": return Types.TIMESTAMP;
      // "[B" is the JVM name of byte[].
      case "[B": return Types.VARBINARY;
      case "java.sql.Blob": return Types.BLOB;
      case "java.sql.Clob": return Types.CLOB;
      default: return Types.OTHER;
    }
  }

  private static int byTypeName(String typeName) {
    if (StringUtil.isEmpty(typeName)) return Types.OTHER;
    // Case and surrounding blanks are ignored, e.g. " VARCHAR(255) " becomes "varchar(255)" and
    // then "varchar" below, giving VARCHAR.
    String name = StringUtil.toLowerCase(typeName).trim();
    int paren = name.indexOf('(');
    // Only a parenthesis after the first character cuts the name, so a name starting with '('
    // falls through to OTHER.
    if (paren > 0) name = name.substring(0, paren).trim();
    switch (name) {
      case "bool": case "boolean": return Types.BOOLEAN;
      case "tinyint": return Types.TINYINT;
      case "smallint": case "int2": return Types.SMALLINT;
      case "int": case "integer": case "int4": case "mediumint": return Types.INTEGER;
      case "bigint": case "int8": return Types.BIGINT;
      case "real": case "float4": return Types.REAL;
      case "float": return Types.FLOAT;
      case "double": case "double precision": case "float8": return Types.DOUBLE;
      case "numeric": case "decimal": case "number": return Types.NUMERIC;
      case "char": case "character": case "nchar": return Types.CHAR;
      case "varchar": case "character varying": case "nvarchar": case "varchar2": case "text": return Types.VARCHAR;
      case "date": return Types.DATE;
      case "time": return Types.TIME;
      case "timestamp": case "datetime": return Types.TIMESTAMP;
      case "blob": case "bytea": return Types.BLOB;
      case "clob": return Types.CLOB;
      case "binary": case "varbinary": return Types.VARBINARY;
      default: return Types.OTHER;
    }
  }

  /**
   * A count (bytes, characters) for people: exact below 10000, else in thousands (K), millions (M)
   * or billions (G) with one decimal, e.g. 1234 -> "1234", 56789 -> "56.8K", 3500000 -> "3.5M".
   */
  @NotNull
  public static String getPresentableSize(long size) {
    // Negative sizes are handled by magnitude, e.g. -1234 gives "-1234".
    if (Math.abs(size) < 10000) return String.valueOf(size);
    String[] suffixes = {"K", "M", "G", "T"};
    double value = size;
    int i = -1;
    // Because the size is at least 10000 here, the loop runs at least once and i ends at 0 or
    // more. It stops at "T" even when the value is still 1000 or more, e.g. 5000000000000000 gives
    // "5000.0T". For 56789, one division gives 56.789 with i = 0, hence "56.8K".
    while (Math.abs(value) >= 1000 && i < suffixes.length - 1) {
      value /= 1000;
      i++;
    }
    // Locale.US keeps the decimal point a dot whatever the default locale is.
    return String.format(Locale.US, "%.1f", value) + suffixes[i];
  }
}
