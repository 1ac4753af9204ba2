/*
 * A numeric domain for floating values whose cardinality is the width of its range and whose trim
 * clamps numbers into [min, max], passing other objects through unchanged.
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FloatDomain extends NumberDomain {
  private final Cardinality.MinMaxCardinality myCardinality;

  public FloatDomain(@NotNull String name,
                     @NotNull ConversionPoint descriptor,
                     double minValue,
                     double maxValue) {
    super(name, descriptor, minValue, maxValue);

    // Fixed at construction from the bounds and flagged floating.
    myCardinality = new Cardinality.MinMaxCardinality(minValue, maxValue, true);
  }

  @Override
  public @NotNull Cardinality cardinality() {
    return myCardinality;
  }

  @Override
  public @Nullable Object trim(@NotNull Object o) {
    return o instanceof Number ? trim((Number)o) : o;
  }

  private @NotNull Number trim(@NotNull Number n) {
    double v = n.doubleValue();
    // With max 100, a value of 150 becomes 100.0 and a value of 50 is returned as the original
    // Number object; NaN compares above any non-NaN max, so it becomes the max.
    return Double.compare(v, getMaxValue()) > 0 ? getMaxValue() : Double.compare(v, getMinValue()) < 0 ? getMinValue() : n;
  }
}
