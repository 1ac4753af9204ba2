package com.intellij.database.data.types.domain;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Column filled by the database itself, such as a row version; no value can be written into it.
 */
public class ReadOnlyDomain extends DelegateDomain<Domain> {
  public ReadOnlyDomain(@NotNull Domain delegate) {
    super(delegate);
  }

  @Override
  protected @NotNull Domain wrap(@NotNull Domain delegate) {
    return new ReadOnlyDomain(delegate);
  }

  @Override
  public @NotNull Compatibility getCompatibility(@NotNull Domain domain) {
    // No domain fits, so no value is ever converted into this column.
    return Compatibility.uncompatible();
  }

  @Override
  public @Nullable Object trim(@NotNull Object o) {
    // Every value trims to null, so none is written.
    return null;
  }
}
