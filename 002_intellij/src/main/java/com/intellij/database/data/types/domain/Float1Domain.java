/*
 * A floating-point domain whose bounds come from a Limits object; it can be narrowed to another
 * numeric domain's bounds or to the bounds Limits gives for a provider's size. Each narrowed copy
 * keeps this name, conversion point and Limits, and the display name appends a parameter recovered
 * from the current max.
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.DomainRegistry;
import com.intellij.database.data.types.SizeProvider;

import org.jetbrains.annotations.NotNull;

public class Float1Domain extends FloatDomain {
  private final DomainRegistry.Limits myLimits;

  public Float1Domain(@NotNull String name,
                      @NotNull ConversionPoint descriptor,
                      @NotNull DomainRegistry.Limits limits) {
    // Starts with the full range that the limits allow.
    super(name, descriptor, limits.min().doubleValue(), limits.max().doubleValue());
    myLimits = limits;
  }

  public Float1Domain(@NotNull String name,
                      @NotNull ConversionPoint descriptor,
                      double minValue,
                      double maxValue,
                      @NotNull DomainRegistry.Limits limits) {
    super(name, descriptor, minValue, maxValue);
    myLimits = limits;
  }

  @Override
  public @NotNull Float1Domain narrow(@NotNull Domain domain) {
    // Narrowing to a non-numeric domain leaves this instance unchanged.
    if (!(domain instanceof NumberDomain)) return this;
    return singleParameter((NumberDomain)domain);
  }

  private @NotNull Float1Domain singleParameter(@NotNull NumberDomain domain) {
    // Takes the other domain's min and max as they are.
    return new Float1Domain(simpleName(), getPoint(), domain.getMinValue(), domain.getMaxValue(), myLimits);
  }

  @Override
  public @NotNull Float1Domain narrow(@NotNull SizeProvider provider) {
    // The provider's size picks both bounds from the limits.
    int size = provider.getSize();
    double min = myLimits.minValue(size).doubleValue();
    double max = myLimits.maxValue(size).doubleValue();
    return new Float1Domain(simpleName(), getPoint(), min, max, myLimits);
  }

  @Override
  public @NotNull String name() {
    // The parameter is recomputed from the current max and truncated to int, so a narrowed copy
    // shows the parameter of its own bounds.
    return super.name() + "(" + myLimits.parameterValueFromMax(getMaxValue()).intValue() + ")";
  }
}
