/*
 * Root that is itself its only database: the current database is this object, and both the
 * namespaces and all schemas resolve to its own schema family.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.families.ModNamingFamily;

import org.jetbrains.annotations.NotNull;

public interface BasicModSingleDatabaseRoot extends BasicSingleDatabaseRoot, BasicModRoot, BasicModDatabase {
  @NotNull
  @Override
  ModNamingFamily<? extends BasicModSchema> getSchemas();

  @NotNull
  @Override
  default BasicModDatabase getCurrentDatabase() {
    // Never null here, because the root doubles as its own database.
    return this;
  }

  @Override
  default ModNamingFamily<? extends BasicModSchema> getNamespaces() {
    return getSchemas();
  }

  @NotNull
  @Override
  default Iterable<? extends BasicModSchema> getAllSchemas() {
    return getSchemas();
  }
}
