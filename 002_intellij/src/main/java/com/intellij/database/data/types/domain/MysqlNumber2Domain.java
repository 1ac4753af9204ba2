package com.intellij.database.data.types.domain;

import com.intellij.database.datagrid.mutating.ColumnDescriptor;

import org.jetbrains.annotations.NotNull;

/**
 * MySQL floating types written with precision and scale, as "DOUBLE(10,2)"; used for columns that
 * report a scale.
 */
public class MysqlNumber2Domain extends DelegateDomain<Number2Domain> {
  public MysqlNumber2Domain(@NotNull Number2Domain delegate) {
    super(delegate);
  }

  @Override
  protected @NotNull Domain wrap(@NotNull Domain delegate) {
    // Only a Number2Domain is wrapped; any other delegate comes back as it is.
    return delegate instanceof Number2Domain ? new MysqlNumber2Domain((Number2Domain)delegate) : delegate;
  }

  @Override
  public boolean isSuitable(@NotNull ColumnDescriptor descriptor) {
    // This is the complement of MysqlFloatDomain, which only takes a scale of zero or less.
    return descriptor.getScale() > 0 && super.isSuitable(descriptor);
  }
}
