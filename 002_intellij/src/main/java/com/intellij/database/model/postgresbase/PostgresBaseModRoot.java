/*
 * Writable Postgres model root that holds databases.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.basic.BasicModMultiDatabaseRoot;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;

import org.jetbrains.annotations.NotNull;

public interface PostgresBaseModRoot extends PostgresBaseRoot, BasicModMultiDatabaseRoot {
  /**
   * Narrows the database family to writable databases, looked up by name or id.
   */
  @Override
  @NotNull ModNamingIdentifyingFamily<? extends PostgresBaseModDatabase> getDatabases();
}
