/*
 * Builds the PostgreSQL type registry. The constructor hands the dialect and size limits to
 * PostgresBaseDomains, then calls add once per type name. Each call pairs the name with a
 * ConversionPoint and, where relevant, a physical type, fractional-digit settings or a value
 * range. Range, point and interval types share the nested MyTextLikeDomain, which reports a TEXT
 * logical type and accepts another such domain only under the same simple name. The two "with time
 * zone" types are wrapped in MyZonedDomain with a second name string.
 */
package com.intellij.database.data.types.registry;

import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.LogicalType;
import com.intellij.database.data.types.domain.BinaryDomain;
import com.intellij.database.data.types.domain.Domain.Compatibility;
import com.intellij.database.data.types.domain.Domain;
import com.intellij.database.data.types.domain.FractionDomain;
import com.intellij.database.data.types.domain.IntegerDomain;
import com.intellij.database.data.types.domain.Number2Domain;
import com.intellij.database.data.types.domain.PhysicalDomainType;
import com.intellij.database.data.types.domain.SimpleDomain;
import com.intellij.database.data.types.domain.TextDomain;
import com.intellij.database.dialects.PostgresDialect;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

public class PostgresDomains extends PostgresBaseDomains {
  /**
   * 1024 × 80 × 1024 = 83,886,080, the length bound for bit and bit varying.
   */
  private final static int MAX_BIT = 1024 * 80 * (1 << 10);
  private static final int MONEY_SCALE = 2;
  private static final int MAX_PRECISION = 1000;
  /**
   * 1024 × 10 × 1024 = 10,485,760, passed to the superclass for both character-length arguments.
   */
  private static final int MAX_CHAR = 1024 * 10 * (1 << 10);

  public PostgresDomains() {
    // MAX_PRECISION likewise fills both precision arguments of the superclass.
    super(PostgresDialect.INSTANCE, MAX_PRECISION, MAX_PRECISION, MAX_CHAR, MAX_CHAR);
    add(new MyZonedDomain(new FractionDomain("time with time zone", ConversionPoint.TIME_WITH_TIMEZONE, PhysicalDomainType.TIME, 6, 6, true),
                          "TIME"));
    add(new MyZonedDomain(
      new FractionDomain("timestamp with time zone", ConversionPoint.TIMESTAMP_WITH_TIMEZONE, PhysicalDomainType.TIMESTAMP, 6, 6, true),
      "timestamp"));
    add(new FractionDomain("timestamp", ConversionPoint.TIMESTAMP, PhysicalDomainType.TIMESTAMP, 6, 6, true));
    // Same ConversionPoint and fraction settings as the wrapped "timestamp with time zone" domain
    // above, registered as a plain FractionDomain under the short name; timetz below mirrors "time
    // with time zone" the same way.
    add(new FractionDomain("timestamptz", ConversionPoint.TIMESTAMP_WITH_TIMEZONE, PhysicalDomainType.TIMESTAMP, 6, 6, true));
    // money allows up to MAX_PRECISION digits with MONEY_SCALE (2) digits after the point.
    add(new Number2Domain("money", ConversionPoint.MONEY, MAX_PRECISION, MONEY_SCALE, false));
    // The three serial types share SERIAL_NUMBER and differ only in range; serial spans
    // -2,147,483,648 to 2,147,483,647, computed in long.
    add(new IntegerDomain("serial", ConversionPoint.SERIAL_NUMBER, -(1L << 31), (1L << 31) - 1));
    add(new IntegerDomain("smallserial", ConversionPoint.SERIAL_NUMBER, -(1 << 15), (1 << 15) - 1));
    // 1L << 63 already equals Long.MIN_VALUE, so negating it leaves it unchanged and subtracting 1
    // wraps to Long.MAX_VALUE, which yields the full signed 64-bit range.
    add(new IntegerDomain("bigserial", ConversionPoint.SERIAL_NUMBER, -(1L << 63), (1L << 63) - 1));
    add(new MyTextLikeDomain("int4range", ConversionPoint.NUMBER_RANGE, PhysicalDomainType.TEXT));
    add(new MyTextLikeDomain("int8range", ConversionPoint.NUMBER_RANGE, PhysicalDomainType.TEXT));
    add(new MyTextLikeDomain("numrange", ConversionPoint.NUMBER_RANGE, PhysicalDomainType.TEXT));
    add(new SimpleDomain("json", ConversionPoint.JSON, PhysicalDomainType.TEXT));
    add(new MyTextLikeDomain("daterange", ConversionPoint.DATE_RANGE, PhysicalDomainType.TEXT));
    add(new MyTextLikeDomain("tsrange", ConversionPoint.TIMESTAMP_RANGE, PhysicalDomainType.TEXT));
    add(new MyTextLikeDomain("tstzrange", ConversionPoint.TIMESTAMP_TZ_RANGE, PhysicalDomainType.TEXT));
    add(new MyTextLikeDomain("point", ConversionPoint.POINT, PhysicalDomainType.TEXT));
    add(new MyTextLikeDomain("interval", ConversionPoint.INTERVAL, PhysicalDomainType.TEXT));
    add(new FractionDomain("time", ConversionPoint.TIME, PhysicalDomainType.TIME, 6, 6, true));
    add(new FractionDomain("timetz", ConversionPoint.TIME_WITH_TIMEZONE, PhysicalDomainType.TIME, 6, 6, true));
    add(new BinaryDomain("bytea", ConversionPoint.BLOB, (1L << 31) - 1));
    add(new TextDomain("bit", ConversionPoint.BINARY_STRING, MAX_BIT, -1, true));
    add(new TextDomain("bit varying", ConversionPoint.BINARY_STRING, MAX_BIT, -1, true));
    add(new TextDomain("xml", ConversionPoint.XML, (1L << 31) - 1));
    add(new TextDomain("tid", ConversionPoint.TEXT_ID, (1L << 31) - 1));
    add(new SimpleDomain("uuid", ConversionPoint.UUID, PhysicalDomainType.TEXT));
  }

  /**
   * Text-backed domain whose getFakeType always answers LogicalType.TEXT.
   */
  private static class MyTextLikeDomain extends SimpleDomain implements TextDomain.TextPreferrable{
    public MyTextLikeDomain(@NotNull String name, @NotNull ConversionPoint descriptor, @NotNull PhysicalDomainType type) {
      super(name, descriptor, type);
    }

    @Override
    public @NotNull LogicalType getFakeType() {
      return LogicalType.TEXT;
    }

    @Override
    public @NotNull Compatibility getCompatibility(@NotNull Domain domain) {
      // Two text-like domains are compatible only under the same simple name, so int4range and
      // int8range are uncompatible even though both use NUMBER_RANGE; a match yields full
      // compatibility built from this domain's cardinality and both logical types.
      if (domain instanceof MyTextLikeDomain) {
        return StringUtil.equals(simpleName(), domain.simpleName())
               ? Compatibility.full(cardinality(), domain.getLogicType(), getLogicType())
               : Compatibility.uncompatible();
      }
      else {
        // Any other domain falls back to SimpleDomain's rules.
        return super.getCompatibility(domain);
      }
    }
  }
}
