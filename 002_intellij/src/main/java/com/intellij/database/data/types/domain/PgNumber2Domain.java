/*
 * Keeps the maxima it was registered with as fixed limits and hands them unchanged to every
 * narrowed copy. Its name is the plain simple name whenever its parameters equal those limits.
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;

import org.jetbrains.annotations.NotNull;

/**
 * Postgres numeric and decimal: written without parameters, the column takes any precision, so a
 * domain narrowed to the full limits keeps the plain name.
 */
public class PgNumber2Domain extends Number2Domain {
  /**
   * The registered maxima. Narrowing lowers the current precision and scale but never these.
   */
  private final int myLimitPrecision;
  private final int myLimitScale;

  public PgNumber2Domain(@NotNull String name, @NotNull ConversionPoint point, int maxPrecision, int maxScale, boolean narrowable) {
    // The limits equal the maxima here, so a domain that has not been narrowed always shows its
    // simple name.
    this(name, point, maxPrecision, maxScale, narrowable, false, maxPrecision, maxScale);
  }

  private PgNumber2Domain(@NotNull String name, @NotNull ConversionPoint point, int maxPrecision, int maxScale, boolean narrowable,
                          boolean narrowed, int limitPrecision, int limitScale) {
    super(name, point, maxPrecision, maxScale, narrowable, narrowed);
    myLimitPrecision = limitPrecision;
    myLimitScale = limitScale;
  }

  @Override
  protected @NotNull Number2Domain create(int precision, int scale) {
    return new PgNumber2Domain(simpleName(), getPoint(), precision, scale, isNarrowable(), true, myLimitPrecision, myLimitScale);
  }

  @Override
  public @NotNull String name() {
    // This check comes before the narrowed flag. Registered with maxima 1000 and 100, a copy
    // narrowed to (10,2) shows the simple name followed by "(10,2)", but one narrowed to
    // (1000,100) shows only the simple name.
    return getMaxPrecision() == myLimitPrecision && getMaxScale() == myLimitScale ? simpleName() : super.name();
  }
}
