/*
 * Registers the type names accepted for HsqldbDialect, each mapped to a domain class and
 * ConversionPoint. Limits are mixed. Decimal types and large objects take Integer.MAX_VALUE;
 * binary and varbinary take MAX_VARCHAR; varchar takes Short.MAX_VALUE; char takes MAX_CHAR. Both
 * time and timestamp carry the same fraction value.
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
import com.intellij.database.dialects.HsqldbDialect;

public class HsqldbDomains extends DomainRegistry {
  /**
   * 8000. It is passed only to binary and varbinary; the varchar names use Short.MAX_VALUE
   * (32767).
   */
  private static final int MAX_VARCHAR = 8000;
  /**
   * Given to both time and timestamp, unlike the generic registry where time gets 0.
   */
  private static final int MAX_FRACTION = 6;
  /**
   * 255, shared by char and character.
   */
  private static final int MAX_CHAR = 0xFF;

  public HsqldbDomains() {
    super(HsqldbDialect.INSTANCE);
    // numeric and decimal are aliases with identical arguments.
    add(new Number2Domain("numeric", ConversionPoint.BIG_DECIMAL, Integer.MAX_VALUE, Integer.MAX_VALUE, true));
    add(new Number2Domain("decimal", ConversionPoint.BIG_DECIMAL, Integer.MAX_VALUE, Integer.MAX_VALUE, true));
    add(new BinaryDomain("binary", ConversionPoint.BINARY, MAX_VARCHAR, -1, true));
    // blob uses the three-argument form; binary and varbinary use the five-argument one.
    add(new BinaryDomain("blob", ConversionPoint.BLOB, Integer.MAX_VALUE));
    add(new BinaryDomain("varbinary", ConversionPoint.VARBINARY, MAX_VARCHAR, -1, true));
    // bit and boolean both map to BOOLEAN.
    add(new BooleanDomain("bit", ConversionPoint.BOOLEAN));
    add(new BooleanDomain("boolean", ConversionPoint.BOOLEAN));
    add(new IntegerDomain("integer", ConversionPoint.NUMBER, Integer.MIN_VALUE, Integer.MAX_VALUE));
    add(new IntegerDomain("smallint", ConversionPoint.NUMBER, Short.MIN_VALUE, Short.MAX_VALUE));
    add(new IntegerDomain("tinyint", ConversionPoint.NUMBER, Byte.MIN_VALUE, Byte.MAX_VALUE));
    // real takes float bounds; float and double take double bounds. bigint is registered after the
    // floating types.
    add(new FloatDomain("real", ConversionPoint.SINGLE_PRECISION, -Float.MAX_VALUE, Float.MAX_VALUE));
    add(new FloatDomain("float", ConversionPoint.SINGLE_PRECISION, -Double.MAX_VALUE, Double.MAX_VALUE));
    add(new FloatDomain("double", ConversionPoint.DOUBLE_PRECISION, -Double.MAX_VALUE, Double.MAX_VALUE));
    add(new IntegerDomain("bigint", ConversionPoint.NUMBER, Long.MIN_VALUE, Long.MAX_VALUE));
    add(new SimpleDomain("date", ConversionPoint.DATE, PhysicalDomainType.DATE));
    add(new FractionDomain("time", ConversionPoint.TIME, PhysicalDomainType.TIME, MAX_FRACTION, -1, true));
    add(new FractionDomain("timestamp", ConversionPoint.TIMESTAMP, PhysicalDomainType.TIMESTAMP, MAX_FRACTION, -1, true));
    add(new TextDomain("clob", ConversionPoint.CLOB, Integer.MAX_VALUE, -1, true));
    add(new TextDomain("longvarchar", ConversionPoint.TEXT, Integer.MAX_VALUE, -1, true));
    add(new TextDomain("char", ConversionPoint.CHAR, MAX_CHAR, -1, true));
    add(new TextDomain("character", ConversionPoint.CHAR, MAX_CHAR, -1, true));
    add(new TextDomain("varchar", ConversionPoint.VARCHAR, Short.MAX_VALUE, -1, true));
    // The name contains a space, so it is stored as the two-word form, separate from the varchar
    // entry.
    add(new TextDomain("character varying", ConversionPoint.VARCHAR, Short.MAX_VALUE, -1, true));
  }
}
