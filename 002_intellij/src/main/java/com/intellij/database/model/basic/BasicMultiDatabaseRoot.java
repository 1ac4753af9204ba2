/*
 * Uses the root's databases as its namespaces and derives the current database and the full schema
 * list from them.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.families.NamingFamily;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The root of a model of a server with several databases.
 */
public interface BasicMultiDatabaseRoot extends BasicRoot {
  @NotNull
  NamingFamily<? extends BasicMateDatabase> getDatabases();

  @Override
  default NamingFamily<? extends BasicMateDatabase> getNamespaces() {
    return getDatabases();
  }

  @Override
  default @Nullable BasicMateDatabase getCurrentDatabase() {
    // The first database marked current, in iteration order, wins; null when none is marked.
    for (BasicMateDatabase database : getDatabases()) {
      if (database.isCurrent()) return database;
    }
    return null;
  }

  @Override
  default @NotNull Iterable<? extends BasicSchema> getAllSchemas() {
    // Chains the schemas of every database lazily, in database order.
    return JBIterable.from(getDatabases()).flatten(db -> db.getSchemas());
  }
}
