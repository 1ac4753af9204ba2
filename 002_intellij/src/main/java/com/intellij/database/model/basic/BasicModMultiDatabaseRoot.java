/*
 * Mutable root that holds several databases, which also serve as its namespaces. Schemas are
 * gathered across all of its databases.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicModMultiDatabaseRoot extends BasicMultiDatabaseRoot, BasicModRoot {
  @Override
  ModNamingFamily<? extends BasicModMateDatabase> getDatabases();

  @Override
  default ModNamingFamily<? extends BasicModMateDatabase> getNamespaces() {
    return getDatabases();
  }

  @Override
  default @Nullable BasicModMateDatabase getCurrentDatabase() {
    // Returns the first database in family order that is flagged current, or null if none is; any
    // later current database is ignored.
    for (BasicModMateDatabase database : getDatabases()) {
      if (database.isCurrent()) return database;
    }
    return null;
  }

  @NotNull
  @Override
  default Iterable<? extends BasicModSchema> getAllSchemas() {
    // Chains each database's schemas, in database order, into one iterable.
    return JBIterable.from(getDatabases()).flatten(db -> db.getSchemas());
  }
}
