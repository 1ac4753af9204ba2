package com.intellij.database.data.types.domain;

import com.intellij.database.datagrid.mutating.ColumnDescriptor;

import org.jetbrains.annotations.NotNull;

/**
 * Domain that takes a column of its type name only for some sizes, so one type name can map to
 * different domains: MySQL bit(1) is a boolean, longer bits are binary.
 */
public abstract class CustomSuitabilityDomain extends DelegateDomain<Domain> {
  protected final long mySize;

  protected CustomSuitabilityDomain(@NotNull Domain delegate, long size) {
    super(delegate);
    mySize = size;
  }

  /**
   * Checked before the delegate's own test. A size that fails here rejects the column regardless
   * of its type name.
   */
  protected abstract boolean isSuitableSize(long size);

  @Override
  public boolean isSuitable(@NotNull ColumnDescriptor descriptor) {
    return isSuitableSize(descriptor.getSize()) && super.isSuitable(descriptor);
  }

  /**
   * Takes columns of at most the given size.
   */
  public static class LessOrEqual extends CustomSuitabilityDomain {
    public LessOrEqual(@NotNull Domain delegate, long size) {
      super(delegate, size);
    }

    @Override
    protected boolean isSuitableSize(long size) {
      // Also takes sizes of 0 or less. LessOrEqual(1) takes bit(1), and Greater(1) takes bit(2)
      // and longer.
      return size <= mySize;
    }

    @Override
    protected @NotNull Domain wrap(@NotNull Domain delegate) {
      // Keeps the size rule after narrowing.
      return new LessOrEqual(delegate, mySize);
    }
  }

  /**
   * Takes columns larger than the given size.
   */
  public static class Greater extends CustomSuitabilityDomain {
    public Greater(@NotNull Domain delegate, long size) {
      super(delegate, size);
    }

    @Override
    protected boolean isSuitableSize(long size) {
      return size > mySize;
    }

    @Override
    protected @NotNull Domain wrap(@NotNull Domain delegate) {
      return new Greater(delegate, mySize);
    }
  }
}
