/*
 * A domain measured by an integer max, which also serves as its cardinality. Another fraction
 * domain, or a simple domain whose logical type this one finds suitable, is accepted; fraction to
 * fraction is lossless only when this max is at least the other's. Narrowing happens only when the
 * narrowable flag is set, and then replaces max with the smaller of both maxima, the default
 * value, or the provider's scale. The name shows max in parentheses only when it is positive,
 * differs from the default and the domain is narrowable.
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.SizeProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FractionDomain extends Domain {
  private final Cardinality.FractionCardinality myCardinality;
  private final int myDefaultValue;
  private final boolean myNarrowable;
  private final int myMax;

  public FractionDomain(@NotNull String name,
                               @NotNull ConversionPoint descriptor,
                               @NotNull PhysicalDomainType type,
                               int max) {
    // Default value -1 and not narrowable, so both narrow overloads return this and name() never
    // adds a parameter.
    this(name, descriptor, type, max, -1, false);
  }

  public FractionDomain(@NotNull String name,
                               @NotNull ConversionPoint descriptor,
                               @NotNull PhysicalDomainType type,
                               int max,
                               int defaultValue,
                               boolean narrowable) {
    super(descriptor, type, name);

    myMax = max;
    myCardinality = new Cardinality.FractionCardinality(max);
    myDefaultValue = defaultValue;
    myNarrowable = narrowable;
  }

  @Override
  public @NotNull Compatibility getCompatibility(@NotNull Domain domain) {
    // SimpleDomain is tested first; a suitability above zero from this logical type is required in
    // both branches, and anything else gets the shared incompatible result.
    return domain instanceof SimpleDomain && getLogicType().getSuitability(domain.getLogicType()) > 0 ? Compatibility
      .full(cardinality(), domain.getLogicType(), getLogicType()) : domain instanceof FractionDomain &&
                                                                    getLogicType()
                                                                      .getSuitability(domain.getLogicType()) > 0
                                                                    ? compareWithFraction((FractionDomain)domain)
                                                                    : Compatibility.uncompatible();
  }

  @Override
  public @Nullable Object trim(@NotNull Object o) {
    // Values are not clamped to max.
    return o;
  }

  @Override
  public @NotNull Cardinality cardinality() {
    return myCardinality;
  }

  @Override
  public @NotNull Domain narrow(@NotNull Domain domain) {
    // For example max 6 narrowed by a fraction domain with max 3 gives max 3; a simple domain of
    // the same physical type resets max to the default value; every other case, or a
    // non-narrowable domain, returns this.
    return myNarrowable
           ? domain instanceof FractionDomain ? new FractionDomain(simpleName(),
                                                           getPoint(),
                                                           getDomainType(),
                                                           Math.min(((FractionDomain)domain).getMax(), getMax()),
                                                           myDefaultValue,
                                                           true)
                                     : domain instanceof SimpleDomain && domain.getDomainType() == getDomainType()
                                       ? new FractionDomain(simpleName(),
                                                            getPoint(),
                                                            getDomainType(),
                                                            myDefaultValue,
                                                            myDefaultValue,
                                                            true)
                                       : this : this;
  }

  @Override
  public @NotNull Domain narrow(@NotNull SizeProvider provider) {
    // The provider's scale becomes the new max, so a scale of 2 yields max 2 while the default is
    // kept.
    return myNarrowable ? new FractionDomain(simpleName(),
                                             getPoint(),
                                             getDomainType(),
                                             provider.getScale(),
                                             myDefaultValue,
                                             true) : this;
  }

  @Override
  public @NotNull String name() {
    // With max 3 and default 6 on a narrowable domain this gives "NAME(3)"; with max 6 it is just
    // "NAME".
    return shouldParametrize() ? simpleName() + "(" + getMax() + ")" : super.name();
  }

  public int getMax() {
    return myMax;
  }

  public int getDefaultValue() {
    return myDefaultValue;
  }

  public boolean isNarrowable() {
    return myNarrowable;
  }

  protected boolean shouldParametrize() {
    // All three conditions are needed, so max 0 or a non-narrowable domain keeps the plain name.
    return getMax() != myDefaultValue && myNarrowable && getMax() > 0;
  }

  private @NotNull Compatibility compareWithFraction(@NotNull FractionDomain domain) {
    // The cardinality is always this domain's; max 6 against 3 is full, while max 3 against 6 is
    // compatible but lossy.
    return getMax() >= domain.getMax() ? Compatibility.full(cardinality(), domain.getLogicType(), getLogicType()) :
           Compatibility.compatibleLossy(cardinality(), domain.getLogicType(), getLogicType());
  }
}
