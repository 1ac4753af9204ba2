/*
 * Describes a binary domain that is always narrowable and whose name reads "(MAX)" once its bound
 * exceeds a fixed maximum. Narrowed copies keep that maximum and the default.
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.SizeProvider;

import org.jetbrains.annotations.NotNull;

public class BinaryMaxDomain extends BinaryDomain {
  private final long myMaxValue;

  public BinaryMaxDomain(@NotNull String name, @NotNull ConversionPoint descriptor, long upperBound, long maxValue, long defaultValue) {
    super(name, descriptor, upperBound, defaultValue, true);
    myMaxValue = maxValue;
  }

  @Override
  public @NotNull String name() {
    String result;
    // Example: with a maximum of 8000, a bound of 2147483647 gives "name(MAX)", while a bound of
    // 100 falls through to the BinaryDomain naming.
    if (getUpperBound() > myMaxValue) {
      result = simpleName() + "(MAX)";
    }
    else {
      result = super.name();
    }
    return result;
  }

  @Override
  public @NotNull Domain narrow(@NotNull Domain domain) {
    // There is no narrowable check, because the constructor always passes true.
    return domain instanceof BinaryDomain
         ? new BinaryMaxDomain(simpleName(), getPoint(), Math.min(((BinaryDomain)domain).getUpperBound(), getUpperBound()),
                               myMaxValue, getDefaultValue()) : this;
  }

  @Override
  public @NotNull Domain narrow(@NotNull SizeProvider provider) {
    // The size is clamped by the maximum rather than the current bound. With a size of 10000 and a
    // maximum of 8000, the bound becomes 8000, which name() does not mark as MAX.
    BinaryMaxDomain binaryMaxDomain =
      new BinaryMaxDomain(simpleName(), getPoint(), Math.min(provider.getSize(), myMaxValue), myMaxValue, getDefaultValue());
    return binaryMaxDomain;
  }
}
