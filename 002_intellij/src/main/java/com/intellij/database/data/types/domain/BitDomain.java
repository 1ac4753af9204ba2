/*
 * Describes a bit-string column type that keeps its bound in bits and hands the base class the
 * bound in bytes. Inherited cardinality and getCompatibility therefore compare in bytes, while
 * narrow, trim and name work in bits. Narrowing needs the narrowable flag and yields a narrowable
 * copy.
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.SizeProvider;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BitDomain extends BinaryDomain {
  private final long myUpperBound;

  public BitDomain(@NotNull String name, @NotNull ConversionPoint descriptor, long upperBound, long defaultValue, boolean narrowable) {
    // the base class keeps the bound in bytes, this class keeps it in bits
    super(name, descriptor, upperBound / 8, defaultValue, narrowable);
    // Integer division drops partial bytes: a 12-bit bound gives the base class 1 byte.
    myUpperBound = upperBound;
  }

  @Override
  public @NotNull Domain narrow(@NotNull Domain domain) {
    // Another BitDomain is compared bit for bit. Any other BinaryDomain has its byte bound
    // multiplied by 8, so 2 bytes against 20 bits gives 16 bits.
    BitDomain bitDomain =
      isNarrowable() && domain instanceof BitDomain ? new BitDomain(simpleName(), getPoint(), Math.min(((BitDomain)domain).myUpperBound, myUpperBound),
                                                                    getDefaultValue(), true) :
      isNarrowable() && domain instanceof BinaryDomain ? new BitDomain(simpleName(), getPoint(), Math
        .min(((BinaryDomain)domain).getUpperBound() * 8, myUpperBound), getDefaultValue(), true) :
      this;
    return bitDomain;
  }

  @Override
  public @NotNull Domain narrow(@NotNull SizeProvider provider) {
    // The provider size is taken as bits here.
    BitDomain bitDomain =
      isNarrowable() ? new BitDomain(simpleName(), getPoint(), Math.min(provider.getSize(), myUpperBound), getDefaultValue(), true) : this;
    return bitDomain;
  }

  /**
   * Example: a 12-bit bound gives (12 - 1) / 8 + 1 = 2 bytes, so a 5-byte array is cut to 2 bytes.
   */
  @Override
  public @Nullable Object trim(@NotNull Object o) {
    // The bound is kept in bits, so the byte length rounds up; a non-positive bound leaves arrays
    // untouched.
    if (o instanceof byte[] && myUpperBound > 0) return Arrays.copyOf((byte[])o, (int)Math.min((myUpperBound - 1) / 8 + 1, ((byte[])o).length));
    return o;
  }

  @Override
  public @NotNull String name() {
    String result;
    // Unlike the base class, the fallback is simpleName(). Example: a bound of 12 with default 8
    // gives "name(12)".
    if (!isNarrowable() || myUpperBound <= 0 || myUpperBound == getDefaultValue()) {
      result = simpleName();
    }
    else {
      result = simpleName() + "(" + myUpperBound + ")";
    }
    return result;
  }
}
