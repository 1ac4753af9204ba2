package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Domain without size parameters, such as date. It holds another domain fully when that one's
 * logical type fits into its own, and values are never trimmed.
 */
public class SimpleDomain extends Domain {
  public SimpleDomain(@NotNull String name, @NotNull ConversionPoint point, @NotNull PhysicalDomainType type) {
    super(point, type, name);
  }

  @Override
  public @NotNull Cardinality cardinality() {
    // There are no size parameters, so there is nothing to bound.
    return Cardinality.EMPTY;
  }

  @Override
  public @NotNull Compatibility getCompatibility(@NotNull Domain domain) {
    // A suitability above 1 means a full fit and exactly 1 means a lossy fit. Zero or below means
    // no fit.
    int suitability = getLogicType().getSuitability(domain.getLogicType());
    return suitability > 1 ? Compatibility.full(cardinality(), domain.getLogicType(), getLogicType()) :
           suitability > 0 ? Compatibility.compatibleLossy(cardinality(), domain.getLogicType(), getLogicType()) :
           Compatibility.uncompatible();
  }

  @Override
  public @Nullable Object trim(@NotNull Object o) {
    return o;
  }
}
