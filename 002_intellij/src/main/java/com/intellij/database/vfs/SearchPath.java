package com.intellij.database.vfs;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.MetaModel;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Where a console looks for unqualified names: the current namespace (a database or a schema) and,
 * where the database has a search path (PostgreSQL), the namespaces after it. Never empty.
 */
public final class SearchPath {
  /** The current namespace first. */
  public final List<ObjectPath> elements;

  private SearchPath(@NotNull List<ObjectPath> elements) {
    // Callers pass lists built here and never kept elsewhere, so the view cannot change after
    // construction.
    this.elements = Collections.unmodifiableList(elements);
  }

  @Contract("null -> null; !null -> !null")
  public static SearchPath of(@Nullable ObjectPath current) {
    return current == null ? null : new SearchPath(Collections.singletonList(current));
  }

  /** Object paths, or Das objects taken as their paths; null when there are none. */
  @Nullable
  public static SearchPath of(@Nullable Iterable<?> items) {
    if (items == null) return null;
    List<ObjectPath> paths = new ArrayList<>();
    for (Object item : items) {
      // Items of any other type, and Das objects without a path, are skipped.
      ObjectPath path = item instanceof ObjectPath ? (ObjectPath)item : item instanceof DasObject ? ObjectPath.of((DasObject)item) : null;
      if (path != null) paths.add(path);
    }
    // An empty list gives null, which keeps every SearchPath non-empty and lets getCurrent use
    // index 0.
    return paths.isEmpty() ? null : new SearchPath(paths);
  }

  @NotNull
  public ObjectPath getCurrent() {
    return elements.get(0);
  }

  @Nullable
  public static ObjectPath getCurrent(@Nullable SearchPath path) {
    return path == null ? null : path.getCurrent();
  }

  @NotNull
  public static List<ObjectPath> getElements(@Nullable SearchPath path) {
    // A null path gives an empty list, not null.
    return path == null ? Collections.emptyList() : path.elements;
  }

  /** The serialized paths ({@link ObjectPath#serialize}) joined by line feeds; null for null. */
  @Contract("null -> null; !null -> !null")
  public static String serialize(@Nullable SearchPath path) {
    return path == null ? null : StringUtil.join(path.elements, ObjectPath::serialize, "\n");
  }

  @Nullable
  public static SearchPath deserializeList(@Nullable String text, @NotNull MetaModel metaModel) {
    if (StringUtil.isEmpty(text)) return null;
    // Lines that do not deserialize are dropped; if all are dropped, the result is null.
    return of(ContainerUtil.mapNotNull(StringUtil.split(text, "\n"), s -> ObjectPath.deserialize(s, metaModel)));
  }

  @Override
  public boolean equals(Object o) {
    // Order counts: the same namespaces in a different order are a different path.
    return this == o || o instanceof SearchPath && elements.equals(((SearchPath)o).elements);
  }

  @Override
  public int hashCode() {
    return elements.hashCode();
  }

  @Override
  public String toString() {
    return elements.toString();
  }
}
