package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicNamedElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Children looked up by name. All lookups here are linear scans.
 */
public interface NamingFamily<E extends BasicNamedElement> extends Family<E> {
  /**
   * @return a child with matching {@code name}, or {@code null} if there's no such child
   */
  @Nullable
  default E get(@NotNull String name) {
    for (E e : this) {
      // Exact, case-sensitive match on getName, not on the real name. When names repeat, the first
      // child in iterator order wins.
      if (e.getName().equals(name)) {
        return e;
      }
    }
    return null;
  }

  @Nullable
  default E get(@NotNull String name, boolean caseSensitive) {
    for (E e : this) {
      // In case-insensitive mode, "Foo" and "FOO" both match. The first one in iteration order is
      // returned.
      if (caseSensitive ? e.getName().equals(name) : e.getName().equalsIgnoreCase(name)) {
        return e;
      }
    }
    return null;
  }

  @NotNull
  default @Nullable List<E> get(@NotNull List<String> names) {
    int size = names.size();
    if (size == 0) {
      // An empty input returns an immutable empty list, while non-empty input returns a mutable
      // ArrayList.
      return Collections.emptyList();
    }
    List<E> result = new ArrayList<>(size);
    for (String name : names) {
      result.add(get(name));
    }

    assert result.size() == size;
    return result;
  }

  /**
   * @return real names of all children, skipping {@code null} ones. Children names may not be distinct.
   */
  @NotNull
  default List<String> getNames() {
    // Collects getRealName rather than getName, and drops nulls. The result can be shorter than
    // size().
    return StreamSupport.stream(spliterator(), false)
      .map(BasicNamedElement::getRealName)
      .filter(Objects::nonNull)
      .collect(Collectors.toList());
  }
}
