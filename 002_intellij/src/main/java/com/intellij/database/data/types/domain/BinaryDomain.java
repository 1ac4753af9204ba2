/*
 * Describes a byte-array column type limited by an upper bound. The bound is fixed at construction
 * and used four ways: it builds the cardinality, decides compatibility with other binary domains,
 * cuts byte arrays in trim, and shows up in name(). Both narrow methods return a new instance with
 * a smaller bound only when the domain is narrowable; otherwise they return this.
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.SizeProvider;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BinaryDomain extends Domain {
  private final Cardinality.ElementsCardinality myCardinality;
  private final long myUpperBound;
  private final long myDefaultValue;
  private final boolean myNarrowable;

  public BinaryDomain(@NotNull String name, @NotNull ConversionPoint descriptor, long upperBound) {
    // Uses a default value of -1 and turns narrowing off, so both narrow overloads return this and
    // name() always falls back to super.name().
    this(name, descriptor, upperBound, -1L, false);
  }

  public BinaryDomain(@NotNull String name,
                      @NotNull ConversionPoint descriptor,
                      long upperBound,
                      long defaultValue,
                      boolean narrowable) {
    this(name, descriptor, PhysicalDomainType.BINARY, upperBound, defaultValue, narrowable);
  }

  public BinaryDomain(@NotNull String name,
                      @NotNull ConversionPoint descriptor,
                      @NotNull PhysicalDomainType type,
                      long upperBound,
                      long defaultValue,
                      boolean narrowable) {
    super(descriptor, type, name);
    myUpperBound = upperBound;
    myDefaultValue = defaultValue;
    myNarrowable = narrowable;
    // The cardinality is built once from the bound, so each narrowed copy builds its own from its
    // smaller bound.
    myCardinality = new Cardinality.ElementsCardinality(myUpperBound);
  }

  public long getUpperBound() {
    return myUpperBound;
  }

  @Override
  public @NotNull Cardinality cardinality() {
    return myCardinality;
  }

  @Override
  public @NotNull Domain.Compatibility getCompatibility(@NotNull Domain domain) {
    Compatibility c;
    if (domain instanceof BinaryDomain) {
      // Example: a source bound of 16 against this bound of 32 gives full compatibility, while a
      // source bound of 64 gives compatibleLossy. Any domain that is not a BinaryDomain gets
      // uncompatibleLossy.
      if (((BinaryDomain)domain).getUpperBound() <= getUpperBound()) {
        c = Compatibility.full(cardinality(), domain.getLogicType(), getLogicType());
      }
      else {
        c = Compatibility.compatibleLossy(cardinality(), domain.getLogicType(), getLogicType());
      }
    }
    else {
      c = Compatibility.uncompatibleLossy(cardinality(), domain.getLogicType(), getLogicType());
    }
    return c;
  }

  @Override
  public @Nullable Object trim(@NotNull Object o) {
    // A bound of zero or less leaves arrays untouched. With a bound of 4, a 10-byte array becomes
    // its first 4 bytes, and a 2-byte array is copied whole; the int cast happens only after min.
    if (o instanceof byte[] && getUpperBound() > 0) {
      return Arrays.copyOf((byte[])o, (int)Math.min(getUpperBound(), ((byte[])o).length));
    }
    return o;
  }

  @Override
  public @NotNull Domain narrow(@NotNull Domain domain) {
    // The copy keeps this name, point and default and is narrowable. It goes through the
    // five-argument constructor, so its physical type is always PhysicalDomainType.BINARY.
    return myNarrowable && domain instanceof BinaryDomain
           ? new BinaryDomain(simpleName(), getPoint(), Math.min(((BinaryDomain)domain).getUpperBound(),
                                                                 getUpperBound()), myDefaultValue, true) : this;
  }

  @Override
  public @NotNull Domain narrow(@NotNull SizeProvider provider) {
    // Example: a provider size of 10 against a bound of 255 gives a copy bounded at 10.
    return myNarrowable
           ? new BinaryDomain(simpleName(), getPoint(), Math.min(provider.getSize(), myUpperBound), myDefaultValue,
                              true) : this;
  }

  @Override
  public @NotNull String name() {
    String result;
    // Example: a narrowable domain with bound 10 and default 255 is named "name(10)", but once the
    // bound equals the default, super.name() is used.
    if (!myNarrowable || myDefaultValue == getUpperBound() || getUpperBound() <= 0) {
      result = super.name();
    }
    else {
      result = simpleName() + "(" + getUpperBound() + ")";
    }
    return result;
  }

  protected long getDefaultValue() {
    return myDefaultValue;
  }

  protected boolean isNarrowable() {
    return myNarrowable;
  }
}
