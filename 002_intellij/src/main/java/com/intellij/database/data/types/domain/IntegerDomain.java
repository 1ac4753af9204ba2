package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Whole numbers between a minimum and a maximum; values outside are clamped.
 */
public class IntegerDomain extends NumberDomain {
  private final long myMin;
  private final long myMax;
  private final Cardinality.MinMaxCardinality myCardinality;

  public IntegerDomain(@NotNull String name, @NotNull ConversionPoint point, long minValue, long maxValue) {
    super(name, point, minValue, maxValue);
    // These are exact long copies of the bounds, because the superclass keeps them as doubles.
    // Doubles round longs beyond 2^53, such as Long.MAX_VALUE.
    myMin = minValue;
    myMax = maxValue;
    myCardinality = new Cardinality.MinMaxCardinality(minValue, maxValue, false);
  }

  @Override
  public @NotNull Cardinality cardinality() {
    return myCardinality;
  }

  @Override
  public @Nullable Object trim(@NotNull Object o) {
    // Non-numeric values pass through unchanged.
    return o instanceof Number ? trim((Number)o) : o;
  }

  /**
   * The fraction is dropped and the value clamped to the range; a value already in range is
   * returned as is.
   */
  protected @NotNull Number trim(@NotNull Number n) {
    // Big values are compared exactly first. longValue() of a value beyond the long range keeps
    // only the low bits, which could land inside the range and escape clamping.
    if (n instanceof BigInteger || n instanceof BigDecimal) {
      BigDecimal d = n instanceof BigInteger ? new BigDecimal((BigInteger)n) : (BigDecimal)n;
      if (d.compareTo(BigDecimal.valueOf(myMax)) > 0) return myMax;
      if (d.compareTo(BigDecimal.valueOf(myMin)) < 0) return myMin;
    }
    long l = n.longValue();
    if (l > myMax) return myMax;
    if (l < myMin) return myMin;
    // A value without a fraction keeps its own type, while a fractional one becomes the truncated
    // long, e.g. 3.7 gives 3L.
    return l == n.doubleValue() ? n : l;
  }
}
