/*
 * Wraps a FloatDomain so it takes only columns that report no positive scale. MysqlNumber2Domain
 * takes the rest.
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.datagrid.mutating.ColumnDescriptor;

import org.jetbrains.annotations.NotNull;

/**
 * MySQL floating types without a scale, as plain "DOUBLE" or "FLOAT(p)".
 */
public class MysqlFloatDomain extends DelegateDomain<FloatDomain> {
  public MysqlFloatDomain(@NotNull FloatDomain delegate) {
    super(delegate);
  }

  @Override
  protected @NotNull Domain wrap(@NotNull Domain delegate) {
    // If narrowing yields something other than a FloatDomain, it is returned bare, without this
    // wrapper's scale check.
    return delegate instanceof FloatDomain ? new MysqlFloatDomain((FloatDomain)delegate) : delegate;
  }

  @Override
  public boolean isSuitable(@NotNull ColumnDescriptor descriptor) {
    return descriptor.getScale() <= 0 && super.isSuitable(descriptor);
  }
}
