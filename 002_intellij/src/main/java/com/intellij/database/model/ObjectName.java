package com.intellij.database.model;

import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.Objects;

/**
 * A name as written in SQL: plain names are folded by the database's casing rules, quoted ones are exact.
 */
public final class ObjectName implements Comparable<ObjectName> {
  /**
   * Shared zero-length array handed to toArray; an empty array can be reused because it holds
   * nothing to change.
   */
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

  /** The names as an array; null for null (a null name list means "any name" to its callers). */
  @Contract("null -> null; !null -> !null")
  public static ObjectName[] toArray(@Nullable Iterable<ObjectName> names) {
    if (names == null) return null;
    // A collection copies straight into a new array; any other iterable is gathered into a list
    // first.
    if (names instanceof Collection) return ((Collection<ObjectName>)names).toArray(EMPTY_ARRAY);
    java.util.List<ObjectName> list = new java.util.ArrayList<>();
    for (ObjectName name : names) list.add(name);
    return list.toArray(EMPTY_ARRAY);
  }

  /**
   * Whether the two names stand for the same object under the casing rules: each is folded by the
   * case of its kind (plain or quoted), and compared ignoring case where a case keeps mixed case.
   */
  public boolean equals(@Nullable ObjectName other, @NotNull Casing casing) {
    if (other == null) return false;
    // Each side picks the case of its own kind, so a plain and a quoted name can match when
    // folding makes their texts equal.
    Case c1 = casing.choose(!quoted);
    Case c2 = casing.choose(!other.quoted);
    String s1 = c1.apply(name);
    String s2 = c2.apply(other.name);
    // MIXED on either side makes the whole comparison case-insensitive, even when the other side
    // is EXACT.
    return c1 == Case.MIXED || c2 == Case.MIXED ? s1.equalsIgnoreCase(s2) : s1.equals(s2);
  }

  /** Like {@link #equals(ObjectName, Casing)}; two nulls are equal, a null and a name are not. */
  public static boolean equals(@Nullable ObjectName n1, @Nullable ObjectName n2, @NotNull Casing casing) {
    return n1 == null ? n2 == null : n1.equals(n2, casing);
  }

  /** Orders by name, then plain before quoted. */
  @Override
  public int compareTo(@NotNull ObjectName o) {
    // Zero only when both name and quoted flag match, which keeps the order consistent with
    // equals(Object); false sorts before true, so plain comes first.
    int c = name.compareTo(o.name);
    return c != 0 ? c : Boolean.compare(quoted, o.quoted);
  }

  /**
   * Exact identity with no casing: plain "a" and quoted "a" are different keys here.
   */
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
