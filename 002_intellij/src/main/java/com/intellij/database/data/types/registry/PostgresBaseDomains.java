/*
 * Abstract base that fills a Postgres-family domain registry. The subclass supplies the dialect,
 * the numeric precision and scale, and the char and varchar limits. The constructor adds numeric,
 * integer, floating-point, date, text and boolean domains, many under both a standard name and an
 * alias such as int4 or float8. The nested zoned domain wraps a FractionDomain so that narrowing
 * keeps a type prefix and the parametrized name gains a time-zone suffix.
 */
package com.intellij.database.data.types.registry;

import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.DomainRegistry;
import com.intellij.database.data.types.SizeProvider;
import com.intellij.database.data.types.domain.BooleanDomain;
import com.intellij.database.data.types.domain.Domain;
import com.intellij.database.data.types.domain.FloatDomain;
import com.intellij.database.data.types.domain.FractionDomain;
import com.intellij.database.data.types.domain.IntegerDomain;
import com.intellij.database.data.types.domain.PgNumber2Domain;
import com.intellij.database.data.types.domain.PhysicalDomainType;
import com.intellij.database.data.types.domain.SimpleDomain;
import com.intellij.database.data.types.domain.TextDomain;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

public abstract class PostgresBaseDomains extends DomainRegistry {
  static final int MAX_FRACTION = 6;
  static final double MAX_REAL = 1.0E+37;
  /**
   * The float lower bounds used below are these small positive magnitudes, unlike the negated
   * maxima used in the MySQL and Oracle registries.
   */
  static final double MIN_REAL = 1.0E-37;
  static final double MIN_DOUBLE = 1.0E-307;
  static final double MAX_DOUBLE = 1.0E+308;

  /**
   * maxPrecision and maxScale go to both numeric and decimal. maxChar goes to the three
   * fixed-length char names, and maxVarchar to the two varying ones.
   */
  protected PostgresBaseDomains(@NotNull DatabaseDialect dialect, int maxPrecision, int maxScale, int maxChar, int maxVarchar) {
    super(dialect);
    add(new PgNumber2Domain("numeric", ConversionPoint.BIG_DECIMAL, maxPrecision, maxScale, true));
    add(new PgNumber2Domain("decimal", ConversionPoint.BIG_DECIMAL, maxPrecision, maxScale, true));
    add(new IntegerDomain("integer", ConversionPoint.NUMBER, Integer.MIN_VALUE, Integer.MAX_VALUE));
    add(new IntegerDomain("int4", ConversionPoint.NUMBER, Integer.MIN_VALUE, Integer.MAX_VALUE));
    add(new IntegerDomain("smallint", ConversionPoint.NUMBER, Short.MIN_VALUE, Short.MAX_VALUE));
    add(new IntegerDomain("int2", ConversionPoint.NUMBER, Short.MIN_VALUE, Short.MAX_VALUE));
    add(new IntegerDomain("bigint", ConversionPoint.NUMBER, Long.MIN_VALUE, Long.MAX_VALUE));
    add(new IntegerDomain("int8", ConversionPoint.NUMBER, Long.MIN_VALUE, Long.MAX_VALUE));
    add(new FloatDomain("double precision", ConversionPoint.DOUBLE_PRECISION, MIN_DOUBLE, MAX_DOUBLE));
    add(new FloatDomain("float8", ConversionPoint.DOUBLE_PRECISION, MIN_DOUBLE, MAX_DOUBLE));
    add(new FloatDomain("real", ConversionPoint.SINGLE_PRECISION, MIN_REAL, MAX_REAL));
    add(new FloatDomain("float4", ConversionPoint.SINGLE_PRECISION, MIN_REAL, MAX_REAL));
    add(new SimpleDomain("date", ConversionPoint.DATE, PhysicalDomainType.DATE));
    add(new TextDomain("text", ConversionPoint.TEXT, Integer.MAX_VALUE));
    add(new TextDomain("char", ConversionPoint.CHAR, maxChar, -1, true));
    add(new TextDomain("bpchar", ConversionPoint.CHAR, maxChar, -1, true));
    add(new TextDomain("character", ConversionPoint.CHAR, maxChar, -1, true));
    add(new TextDomain("varchar", ConversionPoint.VARCHAR, maxVarchar, -1, true));
    add(new TextDomain("character varying", ConversionPoint.VARCHAR, maxVarchar, -1, true));
    add(new BooleanDomain("boolean", ConversionPoint.BOOLEAN));
    add(new BooleanDomain("bool", ConversionPoint.BOOLEAN));
  }

  /**
   * FractionDomain copy that also keeps a name prefix, used to print a time-zone type together
   * with its fraction size.
   */
  static class MyZonedDomain extends FractionDomain {
    private final String myPrefix;

    public MyZonedDomain(@NotNull FractionDomain domain, @NotNull String prefix) {
      // Copies the given domain's name, point, type, max, default and narrowable flag into this
      // instance. The given object itself is not kept.
      super(domain.simpleName(), domain.getPoint(), domain.getDomainType(), domain.getMax(), domain.getDefaultValue(), domain.isNarrowable());
      myPrefix = prefix;
    }

    @Override
    public @NotNull Domain narrow(@NotNull Domain domain) {
      // Narrowing goes through FractionDomain and the result is re-wrapped so the prefix survives.
      // The cast throws ClassCastException if super.narrow returns another domain type.
      return new MyZonedDomain((FractionDomain)super.narrow(domain), myPrefix);
    }

    @Override
    public @NotNull Domain narrow(@NotNull SizeProvider provider) {
      // Same re-wrapping as above, for narrowing by a size provider.
      return new MyZonedDomain((FractionDomain)super.narrow(provider), myPrefix);
    }

    @Override
    public @NotNull String name() {
      // With prefix "timestamp" and max 3, this yields "TIMESTAMP(3) WITH TIME ZONE". Without
      // parametrization, the plain name from FractionDomain is used.
      return shouldParametrize() ? StringUtil.toUpperCase(myPrefix) + "(" + getMax() + ") WITH TIME ZONE" : super.name();
    }
  }
}
