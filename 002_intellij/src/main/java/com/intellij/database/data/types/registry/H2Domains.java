/*
 * Registers the type names accepted for H2Dialect, each mapped to a domain class and a
 * ConversionPoint. Many names are aliases that repeat the same arguments: int, integer, int4,
 * signed and mediumint all get NUMBER with int bounds. Nearly every sized binary and text type
 * takes Integer.MAX_VALUE, so no name here is capped the way the generic registry caps char at
 * 255. A few names get a conversion point of their own: oid gets BINARY_ID, year gets YEAR,
 * identity gets SERIAL_NUMBER and image gets GRAPHIC.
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
import com.intellij.database.dialects.H2Dialect;

public class H2Domains extends DomainRegistry {
  /**
   * Shared by timestamp, datetime and smalldatetime through the four-argument FractionDomain
   * constructor.
   */
  private static final int TS_FRACTION = 9;

  public H2Domains() {
    // Binds the registry to H2Dialect.INSTANCE before any type is added.
    super(H2Dialect.INSTANCE);
    // Four decimal aliases with identical arguments. To add another alias, copy one of these lines
    // with a new name.
    add(new Number2Domain("decimal", ConversionPoint.BIG_DECIMAL, Integer.MAX_VALUE, Integer.MAX_VALUE, true));
    add(new Number2Domain("dec", ConversionPoint.BIG_DECIMAL, Integer.MAX_VALUE, Integer.MAX_VALUE, true));
    add(new Number2Domain("number", ConversionPoint.BIG_DECIMAL, Integer.MAX_VALUE, Integer.MAX_VALUE, true));
    add(new Number2Domain("numeric", ConversionPoint.BIG_DECIMAL, Integer.MAX_VALUE, Integer.MAX_VALUE, true));
    // binary and the three blob-size names all map to BINARY; varbinary and blob keep their own
    // conversion points.
    add(new BinaryDomain("binary", ConversionPoint.BINARY, Integer.MAX_VALUE, -1, true));
    add(new BinaryDomain("tinyblob", ConversionPoint.BINARY, Integer.MAX_VALUE, -1, true));
    add(new BinaryDomain("mediumblob", ConversionPoint.BINARY, Integer.MAX_VALUE, -1, true));
    add(new BinaryDomain("longblob", ConversionPoint.BINARY, Integer.MAX_VALUE, -1, true));
    // oid is a binary domain but is the only entry mapped to BINARY_ID.
    add(new BinaryDomain("oid", ConversionPoint.BINARY_ID, Integer.MAX_VALUE, -1, true));
    add(new BinaryDomain("varbinary", ConversionPoint.VARBINARY, Integer.MAX_VALUE, -1, true));
    add(new BinaryDomain("blob", ConversionPoint.BLOB, Integer.MAX_VALUE, -1, true));
    add(new BooleanDomain("boolean", ConversionPoint.BOOLEAN));
    // bit is treated as BOOLEAN here, not as a one-bit integer.
    add(new BooleanDomain("bit", ConversionPoint.BOOLEAN));
    add(new BooleanDomain("bool", ConversionPoint.BOOLEAN));
    add(new IntegerDomain("int", ConversionPoint.NUMBER, Integer.MIN_VALUE, Integer.MAX_VALUE));
    add(new IntegerDomain("integer", ConversionPoint.NUMBER, Integer.MIN_VALUE, Integer.MAX_VALUE));
    add(new IntegerDomain("int4", ConversionPoint.NUMBER, Integer.MIN_VALUE, Integer.MAX_VALUE));
    add(new IntegerDomain("signed", ConversionPoint.NUMBER, Integer.MIN_VALUE, Integer.MAX_VALUE));
    // mediumint is given the full int range rather than a narrower one.
    add(new IntegerDomain("mediumint", ConversionPoint.NUMBER, Integer.MIN_VALUE, Integer.MAX_VALUE));
    add(new IntegerDomain("smallint", ConversionPoint.NUMBER, Short.MIN_VALUE, Short.MAX_VALUE));
    add(new IntegerDomain("int2", ConversionPoint.NUMBER, Short.MIN_VALUE, Short.MAX_VALUE));
    // year keeps short bounds (-32768..32767) but uses the YEAR conversion point instead of
    // NUMBER.
    add(new IntegerDomain("year", ConversionPoint.YEAR, Short.MIN_VALUE, Short.MAX_VALUE));
    add(new IntegerDomain("tinyint", ConversionPoint.NUMBER, Byte.MIN_VALUE, Byte.MAX_VALUE));
    add(new IntegerDomain("bigint", ConversionPoint.NUMBER, Long.MIN_VALUE, Long.MAX_VALUE));
    add(new IntegerDomain("int8", ConversionPoint.NUMBER, Long.MIN_VALUE, Long.MAX_VALUE));
    // identity has the same long bounds as bigint and int8 and differs only by using
    // SERIAL_NUMBER.
    add(new IntegerDomain("identity", ConversionPoint.SERIAL_NUMBER, Long.MIN_VALUE, Long.MAX_VALUE));
    add(new FloatDomain("double", ConversionPoint.DOUBLE_PRECISION, -Double.MAX_VALUE, Double.MAX_VALUE));
    add(new FloatDomain("float8", ConversionPoint.DOUBLE_PRECISION, -Double.MAX_VALUE, Double.MAX_VALUE));
    add(new FloatDomain("float", ConversionPoint.SINGLE_PRECISION, -Double.MAX_VALUE, Double.MAX_VALUE));
    // real and float4 share float bounds; double and float8 above share double bounds.
    add(new FloatDomain("real", ConversionPoint.SINGLE_PRECISION, -Float.MAX_VALUE, Float.MAX_VALUE));
    add(new FloatDomain("float4", ConversionPoint.SINGLE_PRECISION, -Float.MAX_VALUE, Float.MAX_VALUE));
    add(new SimpleDomain("date", ConversionPoint.DATE, PhysicalDomainType.DATE));
    // time uses the six-argument form with 0 and false, while the three timestamp names below use
    // the four-argument form with TS_FRACTION.
    add(new FractionDomain("time", ConversionPoint.TIME, PhysicalDomainType.TIME, 0, -1, false));
    add(new FractionDomain("timestamp", ConversionPoint.TIMESTAMP, PhysicalDomainType.TIMESTAMP, TS_FRACTION));
    add(new FractionDomain("datetime", ConversionPoint.TIMESTAMP, PhysicalDomainType.TIMESTAMP, TS_FRACTION));
    add(new FractionDomain("smalldatetime", ConversionPoint.TIMESTAMP, PhysicalDomainType.TIMESTAMP, TS_FRACTION));
    // The text-size names from tinytext to mediumtext all map to TEXT with the same arguments.
    add(new TextDomain("tinytext", ConversionPoint.TEXT, Integer.MAX_VALUE, -1, true));
    add(new TextDomain("text", ConversionPoint.TEXT, Integer.MAX_VALUE, -1, true));
    add(new TextDomain("mediumtext", ConversionPoint.TEXT, Integer.MAX_VALUE, -1, true));
    add(new TextDomain("ntext", ConversionPoint.NTEXT, Integer.MAX_VALUE, -1, true));
    add(new TextDomain("clob", ConversionPoint.CLOB, Integer.MAX_VALUE, -1, true));
    // nclob shares NTEXT with ntext rather than mapping to CLOB.
    add(new TextDomain("nclob", ConversionPoint.NTEXT, Integer.MAX_VALUE, -1, true));
    add(new TextDomain("longvarchar", ConversionPoint.TEXT, Integer.MAX_VALUE, -1, true));
    add(new TextDomain("varchar", ConversionPoint.VARCHAR, Integer.MAX_VALUE, -1, true));
    add(new TextDomain("varchar2", ConversionPoint.VARCHAR, Integer.MAX_VALUE, -1, true));
    // varchar_ignorecase is registered exactly like varchar, so its domain does not record any
    // difference in case handling.
    add(new TextDomain("varchar_ignorecase", ConversionPoint.VARCHAR, Integer.MAX_VALUE, -1, true));
    add(new TextDomain("nvarchar", ConversionPoint.NVARCHAR, Integer.MAX_VALUE, -1, true));
    add(new TextDomain("nvarchar2", ConversionPoint.NVARCHAR, Integer.MAX_VALUE, -1, true));
    // character and char are aliases for CHAR with Integer.MAX_VALUE.
    add(new TextDomain("character", ConversionPoint.CHAR, Integer.MAX_VALUE, -1, true));
    add(new TextDomain("char", ConversionPoint.CHAR, Integer.MAX_VALUE, -1, true));
    add(new TextDomain("nchar", ConversionPoint.NCHAR, Integer.MAX_VALUE, -1, true));
    // image is a BinaryDomain mapped to GRAPHIC, and it is the last entry added.
    add(new BinaryDomain("image", ConversionPoint.GRAPHIC, Integer.MAX_VALUE, -1, true));
  }
}
