// Stand-in for the host platform: helpers over merged model objects (MergedObject): the implementations they merge.
package com.intellij.util.xml;

import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ModelMergerUtil {
  private ModelMergerUtil() {
  }

  /** The first implementation of the class among the (recursively) merged implementations, or the element itself. */
  @Nullable
  public static <T, V> V getImplementation(@Nullable T element, @NotNull Class<V> clazz) {
    if (element == null) return null;
    if (element instanceof MergedObject) {
      for (Object o : ((MergedObject<?>)element).getImplementations()) {
        V v = getImplementation(o, clazz);
        if (v != null) return v;
      }
      return null;
    }
    return clazz.isInstance(element) ? clazz.cast(element) : null;
  }

  @NotNull
  public static <T, V> List<V> getImplementations(@Nullable T element, @NotNull Class<V> clazz) {
    List<V> result = new ArrayList<>();
    collect(element, clazz, result);
    return result;
  }

  private static <V> void collect(Object element, Class<V> clazz, List<V> result) {
    if (element == null) return;
    if (element instanceof MergedObject) {
      for (Object o : ((MergedObject<?>)element).getImplementations()) collect(o, clazz, result);
    }
    else if (clazz.isInstance(element)) {
      result.add(clazz.cast(element));
    }
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public static <T> List<T> getImplementations(@Nullable T element) {
    if (element instanceof MergedObject) return ((MergedObject<T>)element).getImplementations();
    return element == null ? Collections.emptyList() : Collections.singletonList(element);
  }

  /** The implementations, merged ones flattened, that aren't merged objects themselves. */
  @NotNull
  public static <T> List<T> getFilteredImplementations(@NotNull T element) {
    List<T> result = new ArrayList<>();
    flatten(element, result);
    return result;
  }

  @SuppressWarnings("unchecked")
  private static <T> void flatten(T element, List<T> result) {
    if (element instanceof MergedObject) {
      for (Object o : ((MergedObject<?>)element).getImplementations()) flatten((T)o, result);
    }
    else {
      result.add(element);
    }
  }

  /** A processor that hands on the merged objects' implementations (those the filter accepts) to the delegate. */
  @NotNull
  public static <T> Processor<T> createFilteringProcessor(@NotNull Processor<T> delegate) {
    return t -> {
      for (T impl : getFilteredImplementations(t)) {
        if (!delegate.process(impl)) return false;
      }
      return true;
    };
  }
}
