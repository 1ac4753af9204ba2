// Stand-in for the host platform: a query over a collection.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.Collections;

public class CollectionQuery<T> implements Query<T> {
  private final Collection<T> myCollection;

  public CollectionQuery(@NotNull Collection<T> collection) {
    myCollection = collection;
  }

  @NotNull
  @Override
  public Collection<T> findAll() {
    return Collections.unmodifiableCollection(myCollection);
  }
}
