/*
 * Registers Sybase type names with their ConversionPoints and limits, directly on DomainRegistry
 * rather than the PostgreSQL base. Integer widths run from tinyint (8 bits) to bigint, with
 * unsigned bigint and ubigint starting at 0. Character and binary types take one of two length
 * caps, and both money types use a scale of 4. Time types are FractionDomains, with datetime
 * allowing up to 6 fractional digits.
 */
package com.intellij.database.data.types.registry;

import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.DomainRegistry;
import com.intellij.database.data.types.domain.BinaryDomain;
import com.intellij.database.data.types.domain.BooleanDomain;
import com.intellij.database.data.types.domain.FloatDomain;
import com.intellij.database.data.types.domain.FractionDomain;
import com.intellij.database.data.types.domain.IntegerDomain;
import com.intellij.database.data.types.domain.Number2Domain;
import com.intellij.database.data.types.domain.PhysicalDomainType;
import com.intellij.database.data.types.domain.SimpleDomain;
import com.intellij.database.data.types.domain.TextDomain;
import com.intellij.database.dialects.SybaseDialect;

public class SybaseDomains extends DomainRegistry {
  private final static double MAX_FLOAT = 1e307;
  private final static double MIN_FLOAT = -1e308;
  private final static int MONEY_SCALE = 4;
  /**
   * 16,384, the cap for varchar, character varying, char, binary and varbinary.
   */
  private final static int MAX_VARCHAR = 1024 * 16;
  /**
   * 8,192, the cap for univarchar, character, unichar and nchar.
   */
  private final static int MAX_UNIVARCHAR = 1024 * 8;
  /**
   * smallmoney holds 10 digits and money 19, both with MONEY_SCALE (4) digits after the point.
   */
  private static final int SMALLMONEY_PRECISION = 10;
  private static final int MAX_PRECISION = 126;
  private static final int MONEY_PRECISION = 19;
  private static final int MAX_TS_FRACTION = 6;

  public SybaseDomains() {
    super(SybaseDialect.INSTANCE);
    // The bounds are long values, so the upper limit of the unsigned types is 2^63 - 1
    // (9,223,372,036,854,775,807).
    add(new IntegerDomain("unsigned bigint", ConversionPoint.NUMBER, 0, (1L << 63) - 1));
    add(new IntegerDomain("ubigint", ConversionPoint.NUMBER, 0, (1L << 63) - 1));
    add(new TextDomain("varchar", ConversionPoint.VARCHAR, MAX_VARCHAR, -1, true));
    add(new TextDomain("character varying", ConversionPoint.VARCHAR, MAX_VARCHAR, -1, true));
    add(new TextDomain("char", ConversionPoint.CHAR, MAX_VARCHAR, -1, true));
    add(new TextDomain("univarchar", ConversionPoint.NVARCHAR, MAX_UNIVARCHAR, -1, true));
    add(new TextDomain("character", ConversionPoint.CHAR, MAX_UNIVARCHAR, -1, true));
    add(new TextDomain("unichar", ConversionPoint.NCHAR, MAX_UNIVARCHAR, -1, true));
    add(new TextDomain("nchar", ConversionPoint.NCHAR, MAX_UNIVARCHAR, -1, true));
    add(new TextDomain("text", ConversionPoint.TEXT, (1L << 31) - 1));
    add(new Number2Domain("smallmoney", ConversionPoint.MONEY, SMALLMONEY_PRECISION, MONEY_SCALE, false));
    // decimal and numeric pass MAX_PRECISION (126) for both numeric arguments, with the last flag
    // true where the money types pass false.
    add(new Number2Domain("decimal", ConversionPoint.BIG_DECIMAL, MAX_PRECISION, MAX_PRECISION, true));
    add(new Number2Domain("numeric", ConversionPoint.BIG_DECIMAL, MAX_PRECISION, MAX_PRECISION, true));
    add(new Number2Domain("money", ConversionPoint.MONEY, MONEY_PRECISION, MONEY_SCALE, false));
    add(new IntegerDomain("bigint", ConversionPoint.NUMBER, -(1L << 63), (1L << 63) - 1));
    // real uses the MIN_FLOAT/MAX_FLOAT pair, while float and double precision span the full
    // double range.
    add(new FloatDomain("real", ConversionPoint.SINGLE_PRECISION, MIN_FLOAT, MAX_FLOAT));
    add(new FloatDomain("float", ConversionPoint.DOUBLE_PRECISION, -Double.MAX_VALUE, Double.MAX_VALUE));
    add(new BinaryDomain("binary", ConversionPoint.BINARY, MAX_VARCHAR, -1, true));
    add(new BinaryDomain("varbinary", ConversionPoint.VARBINARY, MAX_VARCHAR, -1, true));
    // image and text use the shorter constructor form with a 2^31 - 1 limit.
    add(new BinaryDomain("image", ConversionPoint.GRAPHIC, (1L << 31) - 1));
    // Here bit maps to BOOLEAN, whereas PostgresDomains registers bit as a binary string.
    add(new BooleanDomain("bit", ConversionPoint.BOOLEAN));
    add(new IntegerDomain("int", ConversionPoint.NUMBER, -(1L << 31), (1L << 31) - 1));
    add(new IntegerDomain("integer", ConversionPoint.NUMBER, -(1L << 31), (1L << 31) - 1));
    add(new IntegerDomain("smallint", ConversionPoint.NUMBER, -(1L << 15), (1L << 15) - 1));
    add(new IntegerDomain("tinyint", ConversionPoint.NUMBER, -(1L << 7), (1L << 7) - 1));
    add(new FloatDomain("double precision", ConversionPoint.DOUBLE_PRECISION, -Double.MAX_VALUE, Double.MAX_VALUE));
    add(new SimpleDomain("date", ConversionPoint.DATE, PhysicalDomainType.DATE));
    add(new FractionDomain("time", ConversionPoint.TIME, PhysicalDomainType.TIME, 0, -1, false));
    // datetime uses the four-argument FractionDomain constructor with MAX_TS_FRACTION (6), while
    // time passes 0 and -1 with the flag false.
    add(new FractionDomain("datetime", ConversionPoint.TIMESTAMP, PhysicalDomainType.TIMESTAMP, MAX_TS_FRACTION));
  }
}
