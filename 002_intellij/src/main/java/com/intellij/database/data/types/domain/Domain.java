package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.LogicalType;
import com.intellij.database.data.types.SizeProvider;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Domain {
  /**
   * Placeholder domain: empty cardinality, compatible with nothing (so contains() is always
   * false), and trim hands values back unchanged.
   */
  public static final Domain EMPTY = new Domain(ConversionPoint.UNKNOWN, PhysicalDomainType.UNKNOWN, "") {
    @Override
    public @NotNull Cardinality cardinality() {
      return Cardinality.EMPTY;
    }

    @Override
    public @NotNull Compatibility getCompatibility(@NotNull Domain domain) {
      return Compatibility.uncompatible();
    }

    @Override
    public @Nullable Object trim(@NotNull Object o) {
      return o;
    }
  };

  private final ConversionPoint myPoint;
  private final PhysicalDomainType myDomainType;
  private final String myName;

  protected Domain(@NotNull ConversionPoint point,
                @NotNull PhysicalDomainType type,
                @NotNull String name) {
    myPoint = point;
    myDomainType = type;
    myName = name;
  }

  public @NotNull PhysicalDomainType getDomainType() {
    return myDomainType;
  }

  public @NotNull ConversionPoint getPoint() {
    return myPoint;
  }

  @NotNull
  public abstract Cardinality cardinality();

  @NotNull
  public abstract Compatibility getCompatibility(@NotNull Domain domain);

  @Nullable
  public abstract Object trim(@NotNull Object o);

  public boolean contains(@NotNull Domain domain) {
    return getCompatibility(domain).isCanContains();
  }

  /**
   * By default narrowing keeps this domain as is. Subclasses with size parameters return a new
   * instance instead.
   */
  public @NotNull Domain narrow(@NotNull Domain domain) {
    return this;
  }

  public @NotNull Domain narrow(@NotNull SizeProvider provider) {
    return this;
  }

  public @NotNull String name() {
    return simpleName();
  }

  /**
   * Upper-cased stored name. name() adds size parameters in subclasses, while toString() keeps the
   * raw case.
   */
  public @NotNull String simpleName() {
    return StringUtil.toUpperCase(myName);
  }

  @Override
  public String toString() {
    return myName + " " + getPoint() + " " + getDomainType();
  }

  public boolean isSuitable(@NotNull ColumnDescriptor descriptor) {
    // The match ignores case, so a stored "float" accepts a column type "FLOAT".
    return StringUtil.equalsIgnoreCase(myName, StringUtil.toLowerCase(descriptor.getTypeName()));
  }

  public @NotNull LogicalType getLogicType() {
    return getPoint().getLogicalType();
  }
}
