/*
 * Fills a MySQL-dialect domain registry in its constructor. Each MySQL type name gets one domain
 * object with a conversion point and size or value limits, which is passed to the inherited add.
 * Some names are added twice with different wrappers or domain kinds. The two "bit" entries split
 * at a bound of 1. The names "double", "double precision", "float" and "real" each get a
 * precision/scale variant and a floating-point range variant. The nested year domain adds its own
 * trimming of values.
 */
package com.intellij.database.data.types.registry;

import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.DomainRegistry;
import com.intellij.database.data.types.domain.BinaryDomain;
import com.intellij.database.data.types.domain.BitDomain;
import com.intellij.database.data.types.domain.BooleanDomain;
import com.intellij.database.data.types.domain.CustomSuitabilityDomain;
import com.intellij.database.data.types.domain.Float1Domain;
import com.intellij.database.data.types.domain.FloatDomain;
import com.intellij.database.data.types.domain.FractionDomain;
import com.intellij.database.data.types.domain.IntegerDomain;
import com.intellij.database.data.types.domain.MysqlFloatDomain;
import com.intellij.database.data.types.domain.MysqlNumber2Domain;
import com.intellij.database.data.types.domain.Number2Domain;
import com.intellij.database.data.types.domain.PhysicalDomainType;
import com.intellij.database.data.types.domain.SimpleDomain;
import com.intellij.database.data.types.domain.TextDomain;
import com.intellij.database.dialects.MysqlDialect;

import org.jetbrains.annotations.NotNull;

public class MysqlDomains extends DomainRegistry {
  /**
   * 2 << 23 is 2^24 = 16777216, so this pair spans -16777216..16777215 for mediumint.
   */
  private static final int MIN_MYSQL_MEDIUM_INT = -(2 << 23);
  private static final int MAX_MYSQL_MEDIUM_INT = (2 << 23) - 1;
  private static final int MAX_PRECISION = 53;
  private static final int MAX_SCALE = 30;
  private static final int MAX_CHAR = 255;
  /**
   * 2L << 22 is 2^23 = 8388608, the length limit given to longtext and longblob.
   */
  private static final long MAX_LONG = (2L << 22);
  /**
   * (2 << 15) - 1 is 65535, shared by text, blob and varbinary.
   */
  private static final int MAX_VARBINARY = (2 << 15) - 1;
  /**
   * Integer division gives 21845, the limit for varchar and nvarchar.
   */
  private static final int MAX_VARCHAR = 65535 / 3;

  public MysqlDomains() {
    super(MysqlDialect.INSTANCE);
    // Both "bit" entries carry the same name. The wrappers with bound 1 separate them: the boolean
    // form sits on the LessOrEqual side of 1, and the 64-wide bit form sits on the Greater side.
    add(new CustomSuitabilityDomain.LessOrEqual(new BooleanDomain("bit", ConversionPoint.BOOLEAN), 1));
    add(new CustomSuitabilityDomain.Greater(new BitDomain("bit", ConversionPoint.BINARY, 64L, -1, true), 1));
    add(new BooleanDomain("bool", ConversionPoint.BOOLEAN));
    add(new IntegerDomain("mediumint", ConversionPoint.NUMBER, MIN_MYSQL_MEDIUM_INT, MAX_MYSQL_MEDIUM_INT));
    add(new IntegerDomain("int", ConversionPoint.NUMBER, Integer.MIN_VALUE, Integer.MAX_VALUE));
    add(new YearDomain());
    add(new IntegerDomain("integer", ConversionPoint.NUMBER, Integer.MIN_VALUE, Integer.MAX_VALUE));
    add(new IntegerDomain("smallint", ConversionPoint.NUMBER, Short.MIN_VALUE, Short.MAX_VALUE));
    // (32767 << 1) | 1 gives 65535, the upper bound of the unsigned smallint range starting at 0.
    add(new IntegerDomain("smallint unsigned", ConversionPoint.NUMBER, 0, ((long)Short.MAX_VALUE << 1) | 1));
    add(new IntegerDomain("tinyint", ConversionPoint.NUMBER, Byte.MIN_VALUE, Byte.MAX_VALUE));
    // Each double name is added here with precision 53 and scale 30. It is added again below as a
    // FloatDomain over the full double range.
    add(new MysqlNumber2Domain(new Number2Domain("double precision", ConversionPoint.DOUBLE_PRECISION, MAX_PRECISION, MAX_SCALE, true)));
    add(new MysqlNumber2Domain(new Number2Domain("double", ConversionPoint.DOUBLE_PRECISION, MAX_PRECISION, MAX_SCALE, true)));
    add(new MysqlFloatDomain(new FloatDomain("double precision", ConversionPoint.DOUBLE_PRECISION, -Double.MAX_VALUE, Double.MAX_VALUE)));
    add(new MysqlFloatDomain(new FloatDomain("double", ConversionPoint.DOUBLE_PRECISION, -Double.MAX_VALUE, Double.MAX_VALUE)));
    add(new Number2Domain("decimal", ConversionPoint.BIG_DECIMAL, MAX_PRECISION, MAX_SCALE, true));
    add(new Number2Domain("dec", ConversionPoint.BIG_DECIMAL, MAX_PRECISION, MAX_SCALE, true));
    add(new SimpleDomain("date", ConversionPoint.DATE, PhysicalDomainType.DATE));
    add(new FractionDomain("time", ConversionPoint.TIME, PhysicalDomainType.TIME, 6, -1, false));
    add(new FractionDomain("timestamp", ConversionPoint.TIMESTAMP, PhysicalDomainType.TIMESTAMP, 6, -1, false));
    add(new FractionDomain("datetime", ConversionPoint.TIMESTAMP, PhysicalDomainType.TIMESTAMP, 6, -1, false));
    // MAX_CHAR / 2 is 127 by integer division; tinyblob uses the same limit.
    add(new TextDomain("tinytext", ConversionPoint.VARCHAR, MAX_CHAR / 2));
    add(new TextDomain("text", ConversionPoint.TEXT, MAX_VARBINARY));
    add(new TextDomain("longtext", ConversionPoint.CLOB, MAX_LONG));
    add(new TextDomain("char", ConversionPoint.CHAR, MAX_CHAR, -1, true));
    add(new TextDomain("varchar", ConversionPoint.VARCHAR, MAX_VARCHAR, -1, true));
    add(new TextDomain("nvarchar", ConversionPoint.NVARCHAR, MAX_VARCHAR, -1, true));
    add(new BinaryDomain("binary", ConversionPoint.BINARY, MAX_CHAR, -1, true));
    add(new BinaryDomain("blob", ConversionPoint.BLOB, MAX_VARBINARY));
    add(new BinaryDomain("tinyblob", ConversionPoint.BLOB, MAX_CHAR / 2));
    add(new BinaryDomain("longblob", ConversionPoint.BLOB, MAX_LONG));
    add(new BinaryDomain("varbinary", ConversionPoint.VARBINARY, MAX_VARBINARY, -1, true));
    // The unsigned int and bigint names take the full signed long range, not a range starting at 0
    // as "smallint unsigned" does.
    add(new IntegerDomain("integer unsigned", ConversionPoint.NUMBER, Long.MIN_VALUE, Long.MAX_VALUE));
    add(new IntegerDomain("int unsigned", ConversionPoint.NUMBER, Long.MIN_VALUE, Long.MAX_VALUE));
    add(new IntegerDomain("bigint", ConversionPoint.NUMBER, Long.MIN_VALUE, Long.MAX_VALUE));
    add(new IntegerDomain("bigint unsigned", ConversionPoint.NUMBER, Long.MIN_VALUE, Long.MAX_VALUE));
    add(new MysqlNumber2Domain(new Number2Domain("float", ConversionPoint.SINGLE_PRECISION, MAX_PRECISION, MAX_SCALE, true)));
    add(new MysqlNumber2Domain(new Number2Domain("real", ConversionPoint.SINGLE_PRECISION, MAX_PRECISION, MAX_SCALE, true)));
    // Two limits, keyed 23 and 53, give single-precision bounds for the first and double-precision
    // bounds for the second.
    add(new MysqlFloatDomain(new Float1Domain("float", ConversionPoint.SINGLE_PRECISION,
                                                  new DomainRegistry.Limits(new DomainRegistry.Limit(23, -Float.MAX_VALUE, Float.MAX_VALUE),
                                                                       new DomainRegistry.Limit(53, -Double.MAX_VALUE, Double.MAX_VALUE)))));
    add(new MysqlFloatDomain(new FloatDomain("real", ConversionPoint.SINGLE_PRECISION, -Float.MAX_VALUE, Float.MAX_VALUE)));
  }

  /**
   * Integer domain for "year", limited to 1901..2155. Its trim folds two-digit years into that
   * range before checking it.
   */
  private static class YearDomain extends IntegerDomain {
    public static final int MIN = 1901;
    public static final int MAX = 2155;

    YearDomain() {
      super("year", ConversionPoint.NUMBER, MIN, MAX);
    }

    // Values outside MIN..MAX after conversion become 0
    @Override
    protected @NotNull Number trim(@NotNull Number n) {
      // longValue drops any fraction. For 1999.7, raw is 1999, which differs from the double value
      // by less than 1, so it is kept as 1999.
      long raw = n.longValue();
      // Conversion runs before the range check. So 99 becomes 1999 and passes, while 150 is left
      // as is and later turns into 0.
      long l = convert(raw);
      // A value still outside MIN..MAX is replaced by 0 and not clamped; for example 2200 becomes
      // 0. So is one beyond the long range, whose wrapped low bits are unrelated to it.
      return l <= MAX && l >= MIN && Math.abs(n.doubleValue() - raw) < 1 ? l : 0;
    }

    // Two-digit years: 1..69 map to 2001..2069, 70..99 map to 1970..1999
    private static long convert(long l) {
      // Zero, negatives and values of 100 or more pass through unchanged. So 0 stays 0, and trim
      // then returns 0 because it is out of range.
      return l <= 69 && l >= 1 ? 2000 + l : l >= 70 && l <= 99 ? 1900 + l : l;
    }
  }
}
