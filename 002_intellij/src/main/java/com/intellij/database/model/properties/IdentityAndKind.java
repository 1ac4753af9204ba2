/*
 * Pairs an object identity string with its ObjectKind in final fields, with equality and hash both
 * built from both fields so it works as a map key.
 */
package com.intellij.database.model.properties;

import com.intellij.database.model.ObjectKind;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public final class IdentityAndKind {
  @NotNull public final String id;
  @NotNull public final ObjectKind kind;

  public IdentityAndKind(@NotNull String id, @NotNull ObjectKind kind) {
    this.id = id;
    this.kind = kind;
  }

  @Override
  public String toString() {
    // An id "x" with a kind whose name() is "Foo Bar" renders as "x:foo-bar", lowercased in the
    // English locale.
    return id + ':' + kind.name().toLowerCase(Locale.ENGLISH).replace(' ', '-');
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof IdentityAndKind)) return false;

    IdentityAndKind that = (IdentityAndKind)o;

    return id.equals(that.id) && kind.equals(that.kind);
  }

  @Override
  public int hashCode() {
    return id.hashCode() + kind.hashCode() * 13;
  }
}
