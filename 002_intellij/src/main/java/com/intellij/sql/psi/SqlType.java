package com.intellij.sql.psi;

import com.intellij.database.model.DataType;

import java.sql.Types;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The type of a SQL expression: a data type with the category that tells how it behaves (numbers,
 * strings, tables...).
 */
public abstract class SqlType {
  /**
   * Shared fallback for types that cannot be found. Its data type and category are both UNKNOWN.
   */
  public static final SqlPrimitiveType UNKNOWN = new SqlPrimitiveType(DataType.UNKNOWN, Category.UNKNOWN);

  @NotNull
  public abstract Category getCategory();

  @NotNull
  public abstract DataType getDataType();

  /** The type as it is shown to the user. */
  @NotNull
  public String getDisplayName() {
    return getDataType().getSpecification();
  }

  @Override
  public String toString() {
    // For example "INTEGER:int", for an integer type whose specification is int.
    return getCategory() + ":" + getDisplayName();
  }

  /**
   * How a type behaves in expressions.
   */
  public enum Category {
    UNKNOWN, BOOLEAN, INTEGER, REAL, STRING, BYTES, DATE, TIME, TIMESTAMP, DATE_TIME, INTERVAL,
    ARRAY, COLLECTION, RECORD, REFERENCE, TABLE, DEFAULT;

    /** Whether the type is of this very category. */
    public boolean is(@Nullable SqlType type) {
      // A null type belongs to no category, so the result is false rather than an exception.
      return type != null && type.getCategory() == this;
    }

    /** The category of values of the given java.sql.Types code. */
    @NotNull
    public static Category findByJdbcType(int jdbcType) {
      // Codes not listed, such as OTHER or JAVA_OBJECT, fall through to UNKNOWN.
      switch (jdbcType) {
        // BIT counts as a boolean, not as a bit string.
        case Types.BIT:
        case Types.BOOLEAN:
          return BOOLEAN;
        case Types.TINYINT:
        case Types.SMALLINT:
        case Types.INTEGER:
        case Types.BIGINT:
          return INTEGER;
        case Types.FLOAT:
        case Types.REAL:
        case Types.DOUBLE:
        // NUMERIC and DECIMAL count as REAL even when they have no fractional digits.
        case Types.NUMERIC:
        case Types.DECIMAL:
          return REAL;
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
        case Types.NCHAR:
        case Types.NVARCHAR:
        case Types.LONGNVARCHAR:
        case Types.CLOB:
        case Types.NCLOB:
        // SQLXML is treated as text.
        case Types.SQLXML:
          return STRING;
        case Types.BINARY:
        case Types.VARBINARY:
        case Types.LONGVARBINARY:
        case Types.BLOB:
          return BYTES;
        case Types.DATE:
          return DATE;
        case Types.TIME:
        case Types.TIME_WITH_TIMEZONE:
          return TIME;
        case Types.TIMESTAMP:
        case Types.TIMESTAMP_WITH_TIMEZONE:
          return TIMESTAMP;
        case Types.ARRAY:
          return ARRAY;
        case Types.STRUCT:
          return RECORD;
        case Types.REF:
        case Types.REF_CURSOR:
          return REFERENCE;
        default:
          return UNKNOWN;
      }
    }
  }
}
