/*
 * Builds the Derby domain registry by adding, in its constructor, one domain per Derby type name
 * with its conversion point and the limits held in the constants. varchar and char are narrowable
 * text types, while clob and blob are registered at Integer.MAX_VALUE.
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
import com.intellij.database.dialects.DerbyDialect;

public class DerbyDomains extends DomainRegistry {
  private static final int MAX_VARCHAR = 32672;
  private static final int MAX_PRECISION = 31;
  private static final int TS_FRACTION = 6;
  private static final int MAX_CHAR = 254;

  public DerbyDomains() {
    super(DerbyDialect.INSTANCE);
    add(new BooleanDomain("boolean", ConversionPoint.BOOLEAN));
    add(new IntegerDomain("integer", ConversionPoint.NUMBER, Integer.MIN_VALUE, Integer.MAX_VALUE));
    add(new IntegerDomain("smallint", ConversionPoint.NUMBER, Short.MIN_VALUE, Short.MAX_VALUE));

    // decimal and numeric are identical definitions registered under two names.
    add(new Number2Domain("decimal", ConversionPoint.BIG_DECIMAL, MAX_PRECISION, MAX_PRECISION, true));
    add(new Number2Domain("numeric", ConversionPoint.BIG_DECIMAL, MAX_PRECISION, MAX_PRECISION, true));
    add(new IntegerDomain("bigint", ConversionPoint.NUMBER, Long.MIN_VALUE, Long.MAX_VALUE));

    // float and real share single-precision bounds, while double takes the full double range.
    add(new FloatDomain("float", ConversionPoint.SINGLE_PRECISION, -Float.MAX_VALUE, Float.MAX_VALUE));
    add(new FloatDomain("real", ConversionPoint.SINGLE_PRECISION, -Float.MAX_VALUE, Float.MAX_VALUE));
    add(new FloatDomain("double", ConversionPoint.DOUBLE_PRECISION, -Double.MAX_VALUE, Double.MAX_VALUE));

    add(new SimpleDomain("date", ConversionPoint.DATE, PhysicalDomainType.DATE));
    add(new FractionDomain("time", ConversionPoint.TIME, PhysicalDomainType.TIME, 0, -1, false));
    // timestamp uses the four-argument FractionDomain constructor with TS_FRACTION, while time
    // passes its extra arguments explicitly.
    add(new FractionDomain("timestamp", ConversionPoint.TIMESTAMP, PhysicalDomainType.TIMESTAMP, TS_FRACTION));
    add(new TextDomain("varchar", ConversionPoint.VARCHAR, MAX_VARCHAR, -1, true));

    add(new BinaryDomain("blob", ConversionPoint.BLOB, Integer.MAX_VALUE));
    // clob uses the three-argument constructor, so it is not narrowable and its name never carries
    // a length, unlike varchar and char.
    add(new TextDomain("clob", ConversionPoint.CLOB, Integer.MAX_VALUE));
    add(new TextDomain("char", ConversionPoint.CHAR, MAX_CHAR, -1, true));
  }
}
