/*
 * Mutable database whose child namespaces are its schemas; both the namespace accessor and the
 * kind lookup resolve to the schema family.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicModDatabase extends BasicDatabase, BasicModNamespace {
  @NotNull
  @Override
  ModNamingFamily<? extends BasicModSchema> getSchemas();

  /**
   * A database's namespaces are exactly its schemas, so generic namespace code walks the same
   * family.
   */
  @Override
  default ModNamingFamily<? extends BasicModSchema> getNamespaces() {
    return getSchemas();
  }

  @Override
  default @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
    // Only SCHEMA maps to a family; any other kind yields null.
    return kind == ObjectKind.SCHEMA ? getSchemas() : null;
  }
}
