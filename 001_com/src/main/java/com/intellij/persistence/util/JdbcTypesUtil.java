package com.intellij.persistence.util;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.sql.Types;

/**
 * Maps database column types to JDBC type codes and to the Java types a mapped attribute gets.
 */
public class JdbcTypesUtil {
  private JdbcTypesUtil() {
  }

  /**
   * The JDBC type of the column: the one its data type carries, else the dialect's mapping of the native type name,
   * else {@link Types#OTHER}.
   */
  public static int getJdbcType(@NotNull DasColumn column, @Nullable DatabaseDialect dialect) {
    DataType dataType = column.getDataType();
    // OTHER, -1 and 0 all count as "no JDBC type given", so the dialect is asked instead; 0 is
    // also the value of Types.NULL.
    if (dataType.jdbcType != Types.OTHER && dataType.jdbcType != -1 && dataType.jdbcType != 0) return dataType.jdbcType;
    // The dialect's answer is returned as is, even when it is OTHER.
    if (dialect != null) return dialect.getJavaTypeForNativeType(dataType.typeName);
    return Types.OTHER;
  }

  /**
   * The qualified name of the Java type for the column, or null for types without one. With {@code boxed}, primitive
   * types are given as their wrapper classes; nullable columns always get wrappers.
   */
  @Nullable
  public static String getJavaType(@NotNull DasColumn column, boolean boxed, @Nullable DatabaseDialect dialect) {
    DataType dataType = column.getDataType();
    // A column that may hold NULL needs a wrapper, since a primitive cannot hold null.
    return getJavaType(getJdbcType(column, dialect), dataType.getPrecision(), dataType.getScale(), boxed || !column.isNotNull());
  }

  /**
   * Works from bare type facts; here boxed is taken as given, with no nullability check.
   */
  @Nullable
  public static String getJavaType(int jdbcType, int precision, int scale, boolean boxed) {
    switch (jdbcType) {
      case Types.BIT:
      case Types.BOOLEAN:
        return boxed ? "java.lang.Boolean" : "boolean";
      case Types.TINYINT:
        return boxed ? "java.lang.Byte" : "byte";
      case Types.SMALLINT:
        return boxed ? "java.lang.Short" : "short";
      case Types.INTEGER:
        return boxed ? "java.lang.Integer" : "int";
      case Types.BIGINT:
        return boxed ? "java.lang.Long" : "long";
      case Types.REAL:
        return boxed ? "java.lang.Float" : "float";
      case Types.FLOAT:
      case Types.DOUBLE:
        return boxed ? "java.lang.Double" : "double";
      case Types.NUMERIC:
      case Types.DECIMAL:
        // whole numbers small enough for an int or a long are mapped to those
        if (scale == 0 && precision > 0 && precision < 10) return boxed ? "java.lang.Integer" : "int";
        if (scale == 0 && precision >= 10 && precision < 19) return boxed ? "java.lang.Long" : "long";
        // Example: NUMERIC(9,0) gives int, (10,0) and (18,0) give long, and (19,0), (5,2) or
        // precision 0 give BigDecimal. BigDecimal has no primitive form, so boxed does not matter
        // here.
        return "java.math.BigDecimal";
      case Types.CHAR:
      case Types.NCHAR:
        // Only a length of exactly 1 maps to char; any other length, including 0, gives String.
        return precision == 1 ? (boxed ? "java.lang.Character" : "char") : "java.lang.String";
      case Types.VARCHAR:
      case Types.NVARCHAR:
      case Types.LONGVARCHAR:
      case Types.LONGNVARCHAR:
      case Types.CLOB:
      case Types.NCLOB:
        return "java.lang.String";
      case Types.DATE:
        return "java.sql.Date";
      case Types.TIME:
      case Types.TIME_WITH_TIMEZONE:
        return "java.sql.Time";
      case Types.TIMESTAMP:
      case Types.TIMESTAMP_WITH_TIMEZONE:
        return "java.sql.Timestamp";
      case Types.BINARY:
      case Types.VARBINARY:
      case Types.LONGVARBINARY:
      case Types.BLOB:
        return "byte[]";
      default:
        // Codes not listed, such as OTHER or ARRAY, have no Java type here and give null.
        return null;
    }
  }
}
