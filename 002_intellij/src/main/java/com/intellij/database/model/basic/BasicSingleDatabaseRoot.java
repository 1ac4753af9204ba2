package com.intellij.database.model.basic;

import com.intellij.database.model.families.NamingFamily;

import org.jetbrains.annotations.NotNull;

/**
 * Prototype of {@link BasicRoot} and at the same time {@link BasicDatabase}, which is made for RDBMSes working only with a single database at runtime
 */
public interface BasicSingleDatabaseRoot extends BasicRoot, BasicDatabase {

  @Override
  default boolean isVisible() {
    // The root doubles as its only database, so it is always visible and current.
    return true;
  }

  @Override
  default boolean isCurrent() {
    return true;
  }

  @Override
  default @NotNull BasicDatabase getCurrentDatabase() {
    // The root itself is the current database, never null.
    return this;
  }

  @Override
  default NamingFamily<? extends BasicSchema> getNamespaces() {
    // With no database level in between, namespaces and all schemas are the same schema family.
    return getSchemas();
  }

  @Override
  default @NotNull Iterable<? extends BasicSchema> getAllSchemas() {
    return getSchemas();
  }

  @Override
  @NotNull
  NamingFamily<? extends BasicSchema> getSchemas();
}
