/*
 * Builds the type table for GenericDialect. The constructor binds the dialect through
 * DomainRegistry and then registers one domain object per type name with add, covering binary,
 * boolean, integer, decimal, floating, date/time and text kinds. Integer bounds come straight from
 * the Java wrapper constants, so for example smallint spans -32768..32767 exactly like a Java
 * short. The class keeps no state of its own besides the three constants it passes to
 * constructors.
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
import com.intellij.database.dialects.GenericDialect;

public class GenericDomains extends DomainRegistry {
  /**
   * Equals 255. Both char and nchar below use it, so changing it moves both limits at once.
   */
  private static final int MAX_CHAR = 0xFF;
  /**
   * Only the timestamp domain gets this value; time passes 0 in the same position.
   */
  private static final int MAX_TS_FRACTION = 12;
  /**
   * Passed as both numeric arguments of decimal, so the two stay equal at 32.
   */
  private static final int MAX_PRECISION = 32;

  public GenericDomains() {
    // The registry is tied to GenericDialect.INSTANCE before any add call runs.
    super(GenericDialect.INSTANCE);
    // binary and varbinary use the five-argument form ending in -1, true, while blob below uses
    // the three-argument form with Integer.MAX_VALUE.
    add(new BinaryDomain("binary", ConversionPoint.BINARY, 0x7F, -1, true));
    add(new BinaryDomain("blob", ConversionPoint.BLOB, Integer.MAX_VALUE));
    add(new BinaryDomain("varbinary", ConversionPoint.VARBINARY, Short.MAX_VALUE, -1, true));
    // bool and boolean are aliases: same domain class and same BOOLEAN conversion point.
    add(new BooleanDomain("bool", ConversionPoint.BOOLEAN));
    add(new BooleanDomain("boolean", ConversionPoint.BOOLEAN));
    // int and integer carry identical bounds, so either spelling yields the same range.
    add(new IntegerDomain("int", ConversionPoint.NUMBER, Integer.MIN_VALUE, Integer.MAX_VALUE));
    add(new IntegerDomain("integer", ConversionPoint.NUMBER, Integer.MIN_VALUE, Integer.MAX_VALUE));
    add(new IntegerDomain("smallint", ConversionPoint.NUMBER, Short.MIN_VALUE, Short.MAX_VALUE));
    add(new IntegerDomain("tinyint", ConversionPoint.NUMBER, Byte.MIN_VALUE, Byte.MAX_VALUE));
    // bigint is the only integer domain here whose bounds exceed the int range.
    add(new IntegerDomain("bigint", ConversionPoint.NUMBER, Long.MIN_VALUE, Long.MAX_VALUE));
    add(new Number2Domain("decimal", ConversionPoint.BIG_DECIMAL, MAX_PRECISION, MAX_PRECISION, true));
    // Lower bounds are the negated MAX_VALUE because Double.MIN_VALUE is the smallest positive
    // double, not the most negative one.
    add(new FloatDomain("double_precision", ConversionPoint.DOUBLE_PRECISION, -Double.MAX_VALUE, Double.MAX_VALUE));
    add(new FloatDomain("float", ConversionPoint.SINGLE_PRECISION, -Double.MAX_VALUE, Double.MAX_VALUE));
    // real takes float bounds, about ±3.4e38, narrower than the ±1.8e308 of the two domains above.
    add(new FloatDomain("real", ConversionPoint.SINGLE_PRECISION, -Float.MAX_VALUE, Float.MAX_VALUE));
    add(new SimpleDomain("date", ConversionPoint.DATE, PhysicalDomainType.DATE));
    // time passes 0 and false where timestamp passes MAX_TS_FRACTION and true.
    add(new FractionDomain("time", ConversionPoint.TIME, PhysicalDomainType.TIME, 0, -1, false));
    add(new FractionDomain("timestamp", ConversionPoint.TIMESTAMP, PhysicalDomainType.TIMESTAMP, MAX_TS_FRACTION, -1, true));
    // The large text kinds use the three-argument form with Integer.MAX_VALUE and differ only in
    // conversion point.
    add(new TextDomain("text", ConversionPoint.TEXT, Integer.MAX_VALUE));
    add(new TextDomain("ntext", ConversionPoint.NTEXT, Integer.MAX_VALUE));
    add(new TextDomain("clob", ConversionPoint.CLOB, Integer.MAX_VALUE));
    add(new TextDomain("xml", ConversionPoint.XML, Integer.MAX_VALUE));
    // char and nchar are capped at MAX_CHAR, while varchar and nvarchar take Integer.MAX_VALUE in
    // the same position.
    add(new TextDomain("char", ConversionPoint.CHAR, MAX_CHAR, -1, true));
    add(new TextDomain("nchar", ConversionPoint.NCHAR, MAX_CHAR, -1, true));
    add(new TextDomain("varchar", ConversionPoint.VARCHAR, Integer.MAX_VALUE, -1, true));
    add(new TextDomain("nvarchar", ConversionPoint.NVARCHAR, Integer.MAX_VALUE, -1, true));
  }
}
