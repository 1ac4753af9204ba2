package com.intellij.database.model;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.Objects;

/**
 * A name as written in SQL: plain names are folded by the database's casing rules, quoted ones are exact.
 */
public final class ObjectName {
  public static final ObjectName[] EMPTY_ARRAY = new ObjectName[0];

  @NotNull public final String name;
  public final boolean quoted;

  public ObjectName(@NotNull String name, boolean quoted) {
    this.name = name;
    this.quoted = quoted;
  }

  /** A plain name; null for a null name. */
  @Contract("null -> null; !null -> !null")
  public static ObjectName plain(@Nullable String name) {
    return name == null ? null : new ObjectName(name, false);
  }

  /** A quoted name; null for a null name. */
  @Contract("null -> null; !null -> !null")
  public static ObjectName quoted(@Nullable String name) {
    return name == null ? null : new ObjectName(name, true);
  }

  @NotNull
  public static ObjectName[] toArray(@NotNull Iterable<ObjectName> names) {
    if (names instanceof Collection) return ((Collection<ObjectName>)names).toArray(EMPTY_ARRAY);
    java.util.List<ObjectName> list = new java.util.ArrayList<>();
    for (ObjectName name : names) list.add(name);
    return list.toArray(EMPTY_ARRAY);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ObjectName)) return false;
    ObjectName that = (ObjectName)o;
    return quoted == that.quoted && name.equals(that.name);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, quoted);
  }

  @Override
  public String toString() {
    return quoted ? '"' + name + '"' : name;
  }
}
