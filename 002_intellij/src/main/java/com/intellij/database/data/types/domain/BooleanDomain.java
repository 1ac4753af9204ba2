/*
 * Describes a boolean column type with empty cardinality. It is fully compatible only with other
 * boolean domains, gets uncompatibleLossy for every other domain, and returns values from trim
 * unchanged.
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BooleanDomain extends Domain {
  public BooleanDomain(@NotNull String name, @NotNull ConversionPoint descriptor) {
    super(descriptor, PhysicalDomainType.BOOLEAN, name);
  }

  @Override
  public @NotNull Cardinality cardinality() {
    return Cardinality.EMPTY;
  }

  @Override
  public @NotNull Domain.Compatibility getCompatibility(@NotNull Domain domain) {
    Compatibility c;
    if (domain instanceof BooleanDomain) {
      c = Compatibility.full(cardinality(), domain.getLogicType(), getLogicType());
    }
    else {
      c = Compatibility.uncompatibleLossy(cardinality(), domain.getLogicType(), getLogicType());
    }
    return c;
  }

  @Override
  public @Nullable Object trim(@NotNull Object o) {
    return o;
  }
}
