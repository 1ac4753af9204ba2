/*
 * Marks a wrapped domain as auto-numbered. It matches only columns whose type name is the
 * delegate's simple name plus " identity", and its name adds " IDENTITY".
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Auto-numbered whole number column, reported and written as "INT IDENTITY".
 */
public class IdentityDomain extends DelegateDomain<Domain> {
  private static final String SUFFIX = " identity";

  public IdentityDomain(@NotNull Domain delegate) {
    super(delegate);
  }

  @Override
  protected @NotNull Domain wrap(@NotNull Domain delegate) {
    return new IdentityDomain(delegate);
  }

  @Override
  public boolean isSuitable(@NotNull ColumnDescriptor descriptor) {
    // The case is ignored, so "int identity" and "INT IDENTITY" both match a delegate named "int".
    // The delegate's own suitability check is not consulted.
    return StringUtil.equalsIgnoreCase(descriptor.getTypeName(), myDelegate.simpleName() + SUFFIX);
  }

  @Override
  public @NotNull String name() {
    return super.name() + StringUtil.toUpperCase(SUFFIX);
  }
}
