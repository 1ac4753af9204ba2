/*
 * Registers the type names for MssqlDialect and decides, through isSuitable, when this registry
 * applies. Several names are added twice: first wrapped in IdentityDomain with SERIAL_NUMBER, then
 * plain with NUMBER or BIG_DECIMAL, and which one a lookup returns is up to DomainRegistry. The
 * only date/time entry is datetime, because MsSql08Domains extends this class and adds time,
 * datetime2 and date after this constructor runs. isSuitable splits dialects whose family reports
 * isMicrosoft() between this class and MsSql08Domains by product version.
 */
package com.intellij.database.data.types.registry;

import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.DomainRegistry;
import com.intellij.database.data.types.domain.BinaryDomain;
import com.intellij.database.data.types.domain.BinaryMaxDomain;
import com.intellij.database.data.types.domain.BooleanDomain;
import com.intellij.database.data.types.domain.Float1Domain;
import com.intellij.database.data.types.domain.FloatDomain;
import com.intellij.database.data.types.domain.FractionDomain;
import com.intellij.database.data.types.domain.IdentityDomain;
import com.intellij.database.data.types.domain.IntegerDomain;
import com.intellij.database.data.types.domain.Number2Domain;
import com.intellij.database.data.types.domain.PhysicalDomainType;
import com.intellij.database.data.types.domain.ReadOnlyDomain;
import com.intellij.database.data.types.domain.SimpleDomain;
import com.intellij.database.data.types.domain.TextDomain;
import com.intellij.database.data.types.domain.TextMaxDomain;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.MssqlDialect;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MsSql05Domains extends DomainRegistry {
  /**
   * Package-private rather than private because MsSql08Domains reuses it for datetime2.
   */
  static final int TS_FRACTION = 3;
  /**
   * 8000. Besides binary and varbinary, it is also passed as the fourth argument of varchar and
   * nvarchar.
   */
  private static final int MAX_BINARY = 8000;
  /**
   * 38, used for decimal, dec and numeric.
   */
  private static final int MAX_PRECISION = 38;
  private static final int MAX_CHAR = 4000;
  /**
   * A long equal to 1073741823 (2^30 - 1). Only ntext uses it; text gets Integer.MAX_VALUE.
   */
  private static final long MAX_TEXT = 0x3FFFFFFF;
  /**
   * money gets 19 and 4, smallmoney gets 10 and 4, and both end with false where decimal ends with
   * true.
   */
  private static final int MONEY_PRECISION = 19;
  private static final int SMALLMONEY_PRECISION = 10;
  private static final int MONEY_SCALE = 4;

  public MsSql05Domains() {
    // Binds the registry to MssqlDialect.INSTANCE. MsSql08Domains reaches this through its
    // implicit super call.
    super(MssqlDialect.INSTANCE);

    // float gets a Limits made of two Limit entries, keyed 24 with float bounds and 53 with double
    // bounds; choosing between them is left to Float1Domain.
    add(new Float1Domain("float", ConversionPoint.SINGLE_PRECISION, new DomainRegistry.Limits(
    new DomainRegistry.Limit(24, -Float.MAX_VALUE, Float.MAX_VALUE),
    new DomainRegistry.Limit(53, -Double.MAX_VALUE, Double.MAX_VALUE))));

    // timestamp is an 8-sized BinaryDomain mapped to BINARY, not TIMESTAMP, and wrapped in
    // ReadOnlyDomain. It is the only read-only entry here.
    add(new ReadOnlyDomain(new BinaryDomain("timestamp", ConversionPoint.BINARY, 8)));
    // binary and varbinary pass Integer.MAX_VALUE, MAX_BINARY and 1 to BinaryMaxDomain; varchar
    // and nvarchar pass the same values to TextMaxDomain.
    add(new BinaryMaxDomain("binary", ConversionPoint.BINARY, Integer.MAX_VALUE, MAX_BINARY, 1));
    add(new BinaryMaxDomain("varbinary", ConversionPoint.VARBINARY, Integer.MAX_VALUE, MAX_BINARY, 1));
    add(new BinaryDomain("image", ConversionPoint.GRAPHIC, Integer.MAX_VALUE));

    add(new BooleanDomain("bit", ConversionPoint.BOOLEAN));

    // Each integer name is added twice: here wrapped in IdentityDomain with SERIAL_NUMBER, then
    // below plain with NUMBER. The identity variants are added first.
    add(new IdentityDomain(new IntegerDomain("int", ConversionPoint.SERIAL_NUMBER, Integer.MIN_VALUE, Integer.MAX_VALUE)));
    add(new IdentityDomain(new IntegerDomain("smallint", ConversionPoint.SERIAL_NUMBER, Short.MIN_VALUE, Short.MAX_VALUE)));
    add(new IdentityDomain(new IntegerDomain("tinyint", ConversionPoint.SERIAL_NUMBER, Byte.MIN_VALUE, Byte.MAX_VALUE)));
    add(new IdentityDomain(new IntegerDomain("bigint", ConversionPoint.SERIAL_NUMBER, Long.MIN_VALUE, Long.MAX_VALUE)));
    add(new IntegerDomain("int", ConversionPoint.NUMBER, Integer.MIN_VALUE, Integer.MAX_VALUE));
    add(new IntegerDomain("smallint", ConversionPoint.NUMBER, Short.MIN_VALUE, Short.MAX_VALUE));
    add(new IntegerDomain("tinyint", ConversionPoint.NUMBER, Byte.MIN_VALUE, Byte.MAX_VALUE));
    add(new IntegerDomain("bigint", ConversionPoint.NUMBER, Long.MIN_VALUE, Long.MAX_VALUE));

    add(new FloatDomain("real", ConversionPoint.SINGLE_PRECISION, -Float.MAX_VALUE, Float.MAX_VALUE));
    add(new Number2Domain("decimal", ConversionPoint.BIG_DECIMAL, MAX_PRECISION, MAX_PRECISION, true));
    add(new Number2Domain("dec", ConversionPoint.BIG_DECIMAL, MAX_PRECISION, MAX_PRECISION, true));
    add(new Number2Domain("numeric", ConversionPoint.BIG_DECIMAL, MAX_PRECISION, MAX_PRECISION, true));
    // The identity decimal variants pass 0 as the fourth argument where the plain ones pass
    // MAX_PRECISION.
    add(new IdentityDomain(new Number2Domain("decimal", ConversionPoint.SERIAL_NUMBER, MAX_PRECISION, 0, true)));
    add(new IdentityDomain(new Number2Domain("dec", ConversionPoint.SERIAL_NUMBER, MAX_PRECISION, 0, true)));
    add(new IdentityDomain(new Number2Domain("numeric", ConversionPoint.SERIAL_NUMBER, MAX_PRECISION, 0, true)));
    add(new Number2Domain("smallmoney", ConversionPoint.MONEY, SMALLMONEY_PRECISION, MONEY_SCALE, false));
    add(new Number2Domain("money", ConversionPoint.MONEY, MONEY_PRECISION, MONEY_SCALE, false));

    add(new TextDomain("text", ConversionPoint.TEXT, Integer.MAX_VALUE));
    add(new TextDomain("ntext", ConversionPoint.NTEXT, MAX_TEXT));
    // uniqueidentifier maps to UUID but is stored with the TEXT physical type.
    add(new SimpleDomain("uniqueidentifier", ConversionPoint.UUID, PhysicalDomainType.TEXT));
    // nchar and char pass 1 as the fourth argument, where the generic registry passes -1.
    add(new TextDomain("nchar", ConversionPoint.NCHAR, MAX_CHAR, 1, true));
    add(new TextDomain("char", ConversionPoint.CHAR, MAX_CHAR, 1, true));
    add(new TextMaxDomain("varchar", ConversionPoint.VARCHAR, Integer.MAX_VALUE, MAX_BINARY, 1));
    add(new TextMaxDomain("nvarchar", ConversionPoint.NVARCHAR, Integer.MAX_VALUE, MAX_BINARY, 1));
    add(new TextDomain("xml", ConversionPoint.XML, Integer.MAX_VALUE));

    // datetime uses TS_FRACTION, which is 3.
    add(new FractionDomain("datetime", ConversionPoint.TIMESTAMP, PhysicalDomainType.TIMESTAMP, TS_FRACTION));
  }

  @Override
  public boolean isSuitable(@NotNull DatabaseDialect dialect, @Nullable String productVersion) {
    // For a dialect whose family reports isMicrosoft(), a null version returns true and a version
    // that isMsSql2008 accepts returns false. Any other family returns false without the version
    // being checked, because && stops at the first false.
    return dialect.getFamilyId().isMicrosoft() && (productVersion == null || !DataSourceUiUtil.isMsSql2008(productVersion));
  }
}
