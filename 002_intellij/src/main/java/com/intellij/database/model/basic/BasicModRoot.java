package com.intellij.database.model.basic;

import com.intellij.database.util.Casing;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Mutable model root that narrows its database and schema accessors to modifiable types. Its mod
 * overloads cast read-only namespaces, databases and schemas to their modifiable forms.
 */
public interface BasicModRoot extends BasicRoot, BasicModNamespaceOwner {
  @Nullable
  @Override
  BasicModDatabase getCurrentDatabase();

  @NotNull
  @Override
  Iterable<? extends BasicModSchema> getAllSchemas();

  @NotNull
  default BasicModNamespace mod(@NotNull BasicNamespace n) {
    // The assert checks that the namespace belongs to this root's model, but only when assertions
    // are enabled. The cast then throws ClassCastException if the object lacks the modifiable
    // type; the other mod overloads follow the same pattern.
    assert n.getModel() == getModel();
    return (BasicModNamespace)n;
  }

  @NotNull
  default BasicModMateNamespace mod(@NotNull BasicMateNamespace n) {
    assert n.getModel() == getModel();
    return (BasicModMateNamespace)n;
  }

  @NotNull
  default BasicModDatabase mod(@NotNull BasicDatabase d) {
    assert d.getModel() == getModel();
    return (BasicModDatabase)d;
  }

  @NotNull
  default BasicModMateDatabase mod(@NotNull BasicMateDatabase d) {
    assert d.getModel() == getModel();
    return (BasicModMateDatabase)d;
  }

  @NotNull
  default BasicModSchema mod(@NotNull BasicSchema s) {
    assert s.getModel() == getModel();
    return (BasicModSchema)s;
  }

  /**
   * Ignores the casing unless an implementation overrides it.
   */
  default void setDefaultCasing(@NotNull Casing defaultCasing) {
  }
}
