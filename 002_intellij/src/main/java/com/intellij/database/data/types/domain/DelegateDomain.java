/*
 * Wrappers forward cardinality, trimming, naming and suitability to the wrapped domain. Before
 * comparing or narrowing, getCompatibility and narrow(Domain) strip every wrapper layer from the
 * argument, so the wrapped domain always sees a plain domain. When narrowing returns the wrapped
 * domain unchanged, the same wrapper is returned instead of a new one.
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.SizeProvider;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Domain that behaves like the wrapped one except where a subclass says otherwise. Narrowing
 * narrows the wrapped domain and wraps the result again.
 */
public abstract class DelegateDomain<D extends Domain> extends Domain {
  protected final D myDelegate;

  protected DelegateDomain(@NotNull D delegate) {
    // Taking the delegate's point, physical type and simple name makes the wrapper report the same
    // identity as the domain it wraps.
    super(delegate.getPoint(), delegate.getDomainType(), delegate.simpleName());
    myDelegate = delegate;
  }

  /**
   * The same kind of wrapper around another domain.
   */
  protected abstract @NotNull Domain wrap(@NotNull Domain delegate);

  public @NotNull D getDelegate() {
    return myDelegate;
  }

  @NotNull
  private static Domain unwrap(@NotNull Domain domain) {
    // Recurses through nested wrappers, e.g. a ReadOnlyDomain around an IdentityDomain around an
    // IntegerDomain yields the IntegerDomain.
    return domain instanceof DelegateDomain ? unwrap(((DelegateDomain<?>)domain).getDelegate()) : domain;
  }

  @Override
  public @NotNull Cardinality cardinality() {
    return myDelegate.cardinality();
  }

  @Override
  public @NotNull Compatibility getCompatibility(@NotNull Domain domain) {
    return myDelegate.getCompatibility(unwrap(domain));
  }

  @Override
  public @Nullable Object trim(@NotNull Object o) {
    return myDelegate.trim(o);
  }

  @Override
  public @NotNull Domain narrow(@NotNull Domain domain) {
    Domain narrowed = myDelegate.narrow(unwrap(domain));
    // The identity check relies on the delegate returning itself when nothing narrows, as a
    // non-narrowable Number2Domain does; otherwise wrap builds a new wrapper of the subclass's
    // kind.
    return narrowed == myDelegate ? this : wrap(narrowed);
  }

  @Override
  public @NotNull Domain narrow(@NotNull SizeProvider provider) {
    Domain narrowed = myDelegate.narrow(provider);
    return narrowed == myDelegate ? this : wrap(narrowed);
  }

  @Override
  public @NotNull String name() {
    return myDelegate.name();
  }

  @Override
  public boolean isSuitable(@NotNull ColumnDescriptor descriptor) {
    return myDelegate.isSuitable(descriptor);
  }
}
