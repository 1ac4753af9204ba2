/*
 * Groups column-type families by the logical type that drives conversion. ConversionGraph picks a
 * converter from the destination point's logical type, so points that share one, such as VARCHAR
 * and JSON, get the same converter.
 */
package com.intellij.database.data.types;

import org.jetbrains.annotations.NotNull;

/**
 * Node of the conversion graph: a family of column types that share one value representation.
 */
public enum ConversionPoint {
  UNKNOWN(LogicalType.UNKNOWN),
  TEXT(LogicalType.TEXT),
  NTEXT(LogicalType.TEXT),
  CLOB(LogicalType.TEXT),
  CHAR(LogicalType.TEXT),
  NCHAR(LogicalType.TEXT),
  VARCHAR(LogicalType.TEXT),
  NVARCHAR(LogicalType.TEXT),
  XML(LogicalType.TEXT),
  JSON(LogicalType.TEXT),
  UUID(LogicalType.TEXT),
  TEXT_ID(LogicalType.TEXT),
  GRAPHIC(LogicalType.TEXT),
  TEXT_GRAPHIC(LogicalType.TEXT),
  BLOB_TEXT(LogicalType.TEXT),
  /**
   * Intervals, points and ranges have no logical type of their own and are converted as text.
   */
  INTERVAL(LogicalType.TEXT),
  POINT(LogicalType.TEXT),
  NUMBER_RANGE(LogicalType.TEXT),
  DATE_RANGE(LogicalType.TEXT),
  TIMESTAMP_RANGE(LogicalType.TEXT),
  TIMESTAMP_TZ_RANGE(LogicalType.TEXT),
  NUMBER(LogicalType.NUMBER),
  SERIAL_NUMBER(LogicalType.NUMBER),
  BIG_DECIMAL(LogicalType.NUMBER),
  MONEY(LogicalType.NUMBER),
  SINGLE_PRECISION(LogicalType.NUMBER),
  DOUBLE_PRECISION(LogicalType.NUMBER),
  YEAR(LogicalType.NUMBER),
  BOOLEAN(LogicalType.BOOLEAN),
  /**
   * Converted as a boolean, so a value headed here becomes a Boolean, not a number.
   */
  BOOLEAN_NUMBER(LogicalType.BOOLEAN),
  BINARY(LogicalType.BINARY),
  VARBINARY(LogicalType.BINARY),
  BLOB(LogicalType.BINARY),
  BINARY_ID(LogicalType.BINARY),
  BINARY_STRING(LogicalType.BINARY),
  DATE(LogicalType.DATE),
  /**
   * TEXT_DATE and TEXT_TIMESTAMP convert as temporal types, not as text, so values headed there
   * are parsed into java.sql types.
   */
  TEXT_DATE(LogicalType.DATE),
  TIME(LogicalType.TIME),
  TIME_WITH_TIMEZONE(LogicalType.TIME),
  TIMESTAMP(LogicalType.TIMESTAMP),
  TIMESTAMP_WITH_TIMEZONE(LogicalType.TIMESTAMP),
  TEXT_TIMESTAMP(LogicalType.TIMESTAMP);

  private final LogicalType myLogicalType;

  ConversionPoint(@NotNull LogicalType logicalType) {
    myLogicalType = logicalType;
  }

  @NotNull
  public LogicalType getLogicalType() {
    return myLogicalType;
  }
}
