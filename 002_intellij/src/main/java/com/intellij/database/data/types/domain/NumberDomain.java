package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;

import org.jetbrains.annotations.NotNull;

/**
 * Numeric domain bounded by a minimum and a maximum value.
 */
public abstract class NumberDomain extends Domain {
  /**
   * These are doubles so that integer and floating ranges compare alike; long bounds beyond 2^53
   * are rounded here.
   */
  private final double myMinValue;
  private final double myMaxValue;

  protected NumberDomain(@NotNull String name, @NotNull ConversionPoint point, double minValue, double maxValue) {
    super(point, PhysicalDomainType.NUMBER, name);
    myMinValue = minValue;
    myMaxValue = maxValue;
  }

  public double getMinValue() {
    return myMinValue;
  }

  public double getMaxValue() {
    return myMaxValue;
  }

  /**
   * Another number domain within this range fits fully, a wider one is lossy; a fixed-point number
   * fits when its largest value does. Other domains do not fit.
   */
  @Override
  public @NotNull Compatibility getCompatibility(@NotNull Domain domain) {
    if (domain instanceof NumberDomain) {
      NumberDomain other = (NumberDomain)domain;
      boolean inRange = other.getMinValue() >= getMinValue() && other.getMaxValue() <= getMaxValue();
      // A float source into a non-float target drops the fraction, so it is lossy even within the
      // range.
      boolean fractionLost = !(this instanceof FloatDomain) && other instanceof FloatDomain;
      return inRange && !fractionLost ? Compatibility.full(cardinality(), domain.getLogicType(), getLogicType())
                                      : Compatibility.compatibleLossy(cardinality(), domain.getLogicType(), getLogicType());
    }
    // Number2Domain is not a NumberDomain, so the order of these two checks does not matter.
    if (domain instanceof Number2Domain) {
      Number2Domain other = (Number2Domain)domain;
      // This is the bound of the whole part, e.g. decimal(5,2) gives 1000. Both +1000 and -1000
      // must lie in the range, and a non-zero scale fits only a float target.
      double largest = Math.pow(10, other.getMaxPrecision() - other.getMaxScale());
      boolean fits = largest <= getMaxValue() && -largest >= getMinValue() && (other.getMaxScale() == 0 || this instanceof FloatDomain);
      return fits ? Compatibility.full(cardinality(), domain.getLogicType(), getLogicType())
                  : Compatibility.compatibleLossy(cardinality(), domain.getLogicType(), getLogicType());
    }
    return Compatibility.uncompatible();
  }
}
