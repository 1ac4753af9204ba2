package com.intellij.codeInsight.daemon.impl.analysis.annotator;

import com.intellij.util.Consumer;
import com.intellij.util.NullableFunction;
import com.intellij.util.PairConsumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks shared by the deployment-descriptor inspections.
 */
public class EjbJarHighlightingVisitor {
  private EjbJarHighlightingVisitor() {
  }

  /** Every element whose (non-null) name another element of the collection has too is handed to onDuplicate, in order. */
  public static <T> void checkDuplicates(Collection<? extends T> elements, NullableFunction<T, String> nameFunction, Consumer<T> onDuplicate) {
    // First pass groups the elements by name so the second can ask whether a name is shared. Null
    // names are never grouped, so they never count as duplicates.
    Map<String, List<T>> byName = new LinkedHashMap<>();
    for (T element : elements) {
      String name = nameFunction.fun(element);
      if (name != null) byName.computeIfAbsent(name, k -> new ArrayList<>()).add(element);
    }
    // The second pass calls nameFunction again, so it must give each element the same name both
    // times. Duplicates reach onDuplicate in collection order, the first occurrence included.
    for (T element : elements) {
      String name = nameFunction.fun(element);
      if (name != null && byName.get(name).size() > 1) onDuplicate.consume(element);
    }
  }

  /**
   * Like the other form for the values each element gives (the element hands value and name pairs to the consumer it gets):
   * every value whose name another value (of the same or another element) has too is handed to onDuplicate.
   */
  public static <T, V> void checkDuplicates(Collection<? extends T> elements, PairConsumer<T, PairConsumer<V, String>> valuesFunction,
                                            Consumer<V> onDuplicate) {
    // Parallel lists: the value at index i was handed over with the name at index i.
    List<V> values = new ArrayList<>();
    List<String> names = new ArrayList<>();
    for (T element : elements) {
      valuesFunction.consume(element, (value, name) -> {
        values.add(value);
        names.add(name);
      });
    }
    // For example, names a, b, a, null give counts {a=2, b=1}, so the values at 0 and 2 are
    // reported.
    Map<String, Integer> counts = new LinkedHashMap<>();
    for (String name : names) {
      if (name != null) counts.merge(name, 1, Integer::sum);
    }
    for (int i = 0; i < values.size(); i++) {
      if (names.get(i) != null && counts.get(names.get(i)) > 1) onDuplicate.consume(values.get(i));
    }
  }
}
