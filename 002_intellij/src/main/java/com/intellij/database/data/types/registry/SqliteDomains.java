/*
 * Registers SQLite type names against ConversionPoints, often giving several aliases the same
 * settings. For example, integer, int, bigint and int8 are all 64-bit integers, and float and real
 * are both single precision. Date, datetime and blob declare the TEXT physical type, and numeric
 * is a floating domain spanning the double range.
 */
package com.intellij.database.data.types.registry;

import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.DomainRegistry;
import com.intellij.database.data.types.domain.BinaryDomain;
import com.intellij.database.data.types.domain.BooleanDomain;
import com.intellij.database.data.types.domain.FloatDomain;
import com.intellij.database.data.types.domain.FractionDomain;
import com.intellij.database.data.types.domain.IntegerDomain;
import com.intellij.database.data.types.domain.PhysicalDomainType;
import com.intellij.database.data.types.domain.SimpleDomain;
import com.intellij.database.data.types.domain.TextDomain;
import com.intellij.database.dialects.SqliteDialect;

public class SqliteDomains extends DomainRegistry {
  /**
   * Length caps: 20 for char and character, 55 for nchar, and 255 for varchar and nvarchar.
   */
  private final static int MAX_CHAR = 20;
  private final static int MAX_NCHAR = 55;
  private final static int MAX_VARCHAR = 255;

  public SqliteDomains() {
    super(SqliteDialect.INSTANCE);
    // Each integer type is given the signed range of its stated width; integer and int both run
    // from -2^63 to 2^63-1.
    add(new IntegerDomain("integer", ConversionPoint.NUMBER, -(1L << 63), (1L << 63) - 1));
    add(new IntegerDomain("int", ConversionPoint.NUMBER, -(1L << 63), (1L << 63) - 1));
    add(new IntegerDomain("bigint", ConversionPoint.NUMBER, -(1L << 63), (1L << 63) - 1));
    add(new IntegerDomain("int8", ConversionPoint.NUMBER, -(1L << 63), (1L << 63) - 1));
    add(new BooleanDomain("boolean", ConversionPoint.BOOLEAN_NUMBER));
    add(new IntegerDomain("smallint", ConversionPoint.NUMBER, -(1L << 15), (1L << 15) - 1));
    add(new IntegerDomain("int2", ConversionPoint.NUMBER, -(1L << 15), (1L << 15) - 1));
    // tinyint spans -128 to 127.
    add(new IntegerDomain("tinyint", ConversionPoint.NUMBER, -(1L << 7), (1L << 7) - 1));
    add(new FloatDomain("double precision", ConversionPoint.DOUBLE_PRECISION, -Double.MAX_VALUE, Double.MAX_VALUE));
    add(new FloatDomain("double", ConversionPoint.DOUBLE_PRECISION, -Double.MAX_VALUE, Double.MAX_VALUE));
    // float and real are bounded by the single-precision limits, while double and double precision
    // span the full double range.
    add(new FloatDomain("float", ConversionPoint.SINGLE_PRECISION, -Float.MAX_VALUE, Float.MAX_VALUE));
    add(new FloatDomain("real", ConversionPoint.SINGLE_PRECISION, -Float.MAX_VALUE, Float.MAX_VALUE));
    // (1 << 31) - 1 is int arithmetic: 1 << 31 is Integer.MIN_VALUE, and subtracting 1 wraps to
    // 2,147,483,647.
    add(new TextDomain("text", ConversionPoint.TEXT, 0, (1 << 31) - 1, false));
    add(new TextDomain("clob", ConversionPoint.TEXT, 0, (1 << 31) - 1, false));
    add(new SimpleDomain("date", ConversionPoint.TEXT_DATE, PhysicalDomainType.TEXT));
    // date, datetime and blob all declare PhysicalDomainType.TEXT rather than a date, timestamp or
    // binary physical type.
    add(new FractionDomain("datetime", ConversionPoint.TEXT_TIMESTAMP, PhysicalDomainType.TEXT, 0, -1, false));
    add(new BinaryDomain("blob", ConversionPoint.BLOB_TEXT, PhysicalDomainType.TEXT, (1 << 31) - 1, -1, false));
    add(new TextDomain("char", ConversionPoint.CHAR, MAX_CHAR, -1, true));
    add(new TextDomain("character", ConversionPoint.CHAR, MAX_CHAR, -1, true));
    add(new TextDomain("nchar", ConversionPoint.NCHAR, MAX_NCHAR));
    add(new TextDomain("varchar", ConversionPoint.VARCHAR, MAX_VARCHAR));
    add(new TextDomain("nvarchar", ConversionPoint.NVARCHAR, MAX_VARCHAR));
    // numeric shares NUMBER with the integer types but is a FloatDomain over the full double
    // range.
    add(new FloatDomain("numeric", ConversionPoint.NUMBER, -Double.MAX_VALUE, Double.MAX_VALUE));
  }
}
