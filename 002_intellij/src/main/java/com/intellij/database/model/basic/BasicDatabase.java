/*
 * Treats a database as a namespace that owns schemas. It is its own database and has no schema,
 * and both its namespaces and its SCHEMA-kind family are its schema family.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicDatabase extends BasicNamespace, BasicNamespaceOwner {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.DATABASE;
  }

  @Override
  default @NotNull BasicDatabase getDatabase() {
    return this;
  }

  @Override
  default @Nullable BasicSchema getSchema() {
    return null;
  }

  @NotNull NamingFamily<? extends BasicSchema> getSchemas();

  @Override
  default NamingFamily<? extends BasicSchema> getNamespaces() {
    return getSchemas();
  }

  @Override
  @SuppressWarnings("unchecked")
  default @Nullable @NotNull Family<? extends BasicElement> familyOf(@NotNull ObjectKind kind) {
    // Any kind other than SCHEMA has no family here and yields null.
    return kind == ObjectKind.SCHEMA ? getSchemas() : null;
  }

  @Nullable
  default BasicIdentifiedElement findIdentifiedElement(long id) {
    return null;
  }
}
