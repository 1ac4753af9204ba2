// Stand-in for the host platform: a pattern on collections (lists of selectors, declarations...).
package com.intellij.patterns;

import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@SuppressWarnings("unchecked")
public class CollectionPattern<T> extends ObjectPattern<Collection<T>, CollectionPattern<T>> {
  public CollectionPattern() {
    super((Class<Collection<T>>)(Class<?>)Collection.class);
  }

  @NotNull
  public CollectionPattern<T> empty() {
    return with("empty", (t, context) -> t.isEmpty());
  }

  @NotNull
  public CollectionPattern<T> notEmpty() {
    return with("notEmpty", (t, context) -> !t.isEmpty());
  }

  /** Every element is accepted by the pattern (true for an empty collection). */
  @NotNull
  public CollectionPattern<T> all(@NotNull ElementPattern<?> pattern) {
    return with("all", (t, context) -> {
      for (T element : t) if (!pattern.accepts(element, context)) return false;
      return true;
    });
  }

  /** At least one element is accepted by the pattern. */
  @NotNull
  public CollectionPattern<T> atLeastOne(@NotNull ElementPattern<?> pattern) {
    return with("atLeastOne", (t, context) -> {
      for (T element : t) if (pattern.accepts(element, context)) return true;
      return false;
    });
  }

  /** The elements accepted by the filter, as a collection, are accepted by the pattern. */
  @NotNull
  public CollectionPattern<T> filter(@NotNull ElementPattern<?> elementFilter, @NotNull ElementPattern<?> pattern) {
    return with("filter", (t, context) -> {
      List<T> filtered = new ArrayList<>();
      for (T element : t) if (elementFilter.accepts(element, context)) filtered.add(element);
      return pattern.accepts(filtered, context);
    });
  }

  @NotNull
  public CollectionPattern<T> size(int size) {
    return with("size", (t, context) -> t.size() == size);
  }

  @NotNull
  @Override
  protected CollectionPattern<T> copy() {
    return new CollectionPattern<>();
  }
}
