/*
 * Builds the DB2 domain registry: the constructor adds one domain per DB2 type name, each with its
 * conversion point and the size or range limits taken from the constants. Several names share an
 * identical definition, such as integer and int, decimal and numeric, or char and character.
 * Decfloat has its own nested domain, whose digit count drives its cardinality, narrowing and
 * name.
 */
package com.intellij.database.data.types.registry;

import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.DomainRegistry;
import com.intellij.database.data.types.SizeProvider;
import com.intellij.database.data.types.domain.BinaryDomain;
import com.intellij.database.data.types.domain.Domain.Cardinality;
import com.intellij.database.data.types.domain.Domain.Compatibility;
import com.intellij.database.data.types.domain.Domain;
import com.intellij.database.data.types.domain.FloatDomain;
import com.intellij.database.data.types.domain.FractionDomain;
import com.intellij.database.data.types.domain.IntegerDomain;
import com.intellij.database.data.types.domain.Number2Domain;
import com.intellij.database.data.types.domain.NumberDomain;
import com.intellij.database.data.types.domain.PhysicalDomainType;
import com.intellij.database.data.types.domain.SimpleDomain;
import com.intellij.database.data.types.domain.TextDomain;
import com.intellij.database.dialects.Db2Dialect;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Db2Domains extends DomainRegistry {
  private static final short MAX_DB2_GRAPHIC = 127;
  private static final short MAX_VARGRAPHIC = 16336;
  private static final short MAX_DECIMAL_PRECISION = 31;
  /**
   * Used as the range of double, float and real alike.
   */
  private static final double MIN_DOUBLE = -7.2E75;
  private static final double MAX_DOUBLE = 7.2E75;
  private static final int DB2_MAX_TS_PRECISION = 12;
  private static final int MAX_VARCHAR_LENGTH = 32704;

  private static final int DBCLOB = 1073741823;

  public Db2Domains() {
    super(Db2Dialect.INSTANCE);
    add(new BinaryDomain("blob", ConversionPoint.BLOB, Integer.MAX_VALUE));
    add(new IntegerDomain("integer", ConversionPoint.NUMBER, Integer.MIN_VALUE, Integer.MAX_VALUE));
    add(new IntegerDomain("int", ConversionPoint.NUMBER, Integer.MIN_VALUE, Integer.MAX_VALUE));
    add(new IntegerDomain("smallint", ConversionPoint.NUMBER, Short.MIN_VALUE, Short.MAX_VALUE));
    // Both graphic types are narrowable with default -1, so their names carry the length.
    add(new TextDomain("vargraphic", ConversionPoint.TEXT_GRAPHIC, MAX_VARGRAPHIC, -1, true));
    add(new TextDomain("graphic", ConversionPoint.TEXT_GRAPHIC, MAX_DB2_GRAPHIC, -1, true));

    add(new Number2Domain("decimal", ConversionPoint.BIG_DECIMAL, MAX_DECIMAL_PRECISION, MAX_DECIMAL_PRECISION, true));
    add(new Number2Domain("numeric", ConversionPoint.BIG_DECIMAL, MAX_DECIMAL_PRECISION, MAX_DECIMAL_PRECISION, true));

    add(new IntegerDomain("bigint", ConversionPoint.NUMBER, Long.MIN_VALUE, Long.MAX_VALUE));


    add(new FloatDomain("double", ConversionPoint.DOUBLE_PRECISION, MIN_DOUBLE, MAX_DOUBLE));
    // float and real use single-precision conversion but keep the same ±7.2E75 range as double.
    add(new FloatDomain("float", ConversionPoint.SINGLE_PRECISION, MIN_DOUBLE, MAX_DOUBLE));
    add(new FloatDomain("real", ConversionPoint.SINGLE_PRECISION, MIN_DOUBLE, MAX_DOUBLE));
    add(new SimpleDomain("date", ConversionPoint.DATE, PhysicalDomainType.DATE));
    add(new FractionDomain("time", ConversionPoint.TIME, PhysicalDomainType.TIME, 0, -1, false));

    add(new FractionDomain("timestamp", ConversionPoint.TIMESTAMP, PhysicalDomainType.TIMESTAMP, DB2_MAX_TS_PRECISION, -1, true));
    add(new TextDomain("varchar", ConversionPoint.VARCHAR, MAX_VARCHAR_LENGTH, -1, true));

    add(new TextDomain("clob", ConversionPoint.CLOB, Integer.MAX_VALUE, -1, true));
    // dbclob shares the CLOB conversion point with clob but has the smaller DBCLOB length.
    add(new TextDomain("dbclob", ConversionPoint.CLOB, DBCLOB, -1, true));
    add(new TextDomain("char", ConversionPoint.CHAR, 127, -1, true));
    add(new TextDomain("character", ConversionPoint.CHAR, 127, -1, true));

    // Built with the three-argument constructor, so xml is not narrowable and keeps its full
    // length.
    add(new TextDomain("xml", ConversionPoint.XML, Integer.MAX_VALUE));
    // Registered at MAX_DIGITS, so the base decfloat name has no digit suffix.
    add(new DecfloatDomain(DecfloatDomain.MAX_DIGITS));
  }

  /**
   * DB2 decfloat. Digits are mapped through LIMITS to 16 or 34, and the name omits the digits at
   * DB2's default of 34.
   */
  private static class DecfloatDomain extends NumberDomain {
    private static final int DEFAULT_DIGITS = 16;
    private static final int MAX_DIGITS = 34;
    private static final Limits LIMITS = new Limits(new Limit(DEFAULT_DIGITS, 384, 384), new Limit(MAX_DIGITS, 6143, 6143));
    private final int myDigits;

    protected DecfloatDomain(int digits) {
      super("decfloat", ConversionPoint.DOUBLE_PRECISION, -Double.MAX_VALUE, Double.MAX_VALUE);
      myDigits = digits;
    }

    @NotNull
    @Override
    public Cardinality cardinality() {
      // Creates a new cardinality on every call from the current digit count.
      return new Cardinality.ScalableCardinality(myDigits);
    }

    @NotNull
    @Override
    public Domain narrow(@NotNull Domain source) {
      // A Number2Domain source is sized from its max precision through LIMITS, any other
      // NumberDomain gets MAX_DIGITS, and a non-numeric source leaves this unchanged.
      return source instanceof Number2Domain ? new DecfloatDomain(LIMITS.minParameterValue(((Number2Domain)source).getMaxPrecision()).intValue()) :
             source instanceof NumberDomain ? new DecfloatDomain(MAX_DIGITS) : this;
    }

    @NotNull
    @Override
    public Domain narrow(@NotNull SizeProvider source) {
      // Sizes by the source's size through LIMITS, without checking what kind of source it is.
      return new DecfloatDomain(LIMITS.minParameterValue(source.getSize()).intValue());
    }

    @NotNull
    @Override
    public Compatibility getCompatibility(@NotNull Domain other) {
      // The DecfloatDomain test comes first because a decfloat is also a NumberDomain and would
      // otherwise be rated lossy; digits are not compared, so any two decfloats are fully
      // compatible.
      return other instanceof DecfloatDomain ? Compatibility.full(cardinality(), other.getLogicType(), getLogicType()) :
             other instanceof Number2Domain || other instanceof NumberDomain ? Compatibility
               .compatibleLossy(cardinality(), other.getLogicType(), getLogicType()) :
             Compatibility.uncompatible();
    }

    @Override
    @Nullable
    public Object trim(@NotNull Object input) {
      // Values pass through untouched, with no digit limit applied here.
      return input;
    }

    @NotNull
    @Override
    public String name() {
      // For example, 16 digits gives "decfloat(16)", while 34 digits gives plain "decfloat".
      return super.name() + (myDigits == MAX_DIGITS ? "" : String.format("(%s)", myDigits));
    }
  }
}
