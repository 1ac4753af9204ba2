// Stand-in for the host platform: the results of a search.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

public interface Query<Result> extends Iterable<Result> {
  @NotNull
  Collection<Result> findAll();

  @Nullable
  default Result findFirst() {
    Collection<Result> all = findAll();
    return all.isEmpty() ? null : all.iterator().next();
  }

  /**
   * Finds all results first; platform queries stop once the processor returns false.
   */
  default boolean forEach(@NotNull Processor<? super Result> consumer) {
    for (Result result : findAll()) if (!consumer.process(result)) return false;
    return true;
  }

  @NotNull
  default Result[] toArray(@NotNull Result[] a) {
    return findAll().toArray(a);
  }

  @NotNull
  @Override
  default java.util.Iterator<Result> iterator() {
    return findAll().iterator();
  }
}
