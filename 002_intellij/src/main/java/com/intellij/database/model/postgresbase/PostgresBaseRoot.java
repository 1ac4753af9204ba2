/*
 * Read-only Postgres model root. It reports ObjectKind.ROOT and holds its databases in a family
 * looked up by name or id.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicMultiDatabaseRoot;
import com.intellij.database.model.families.NamingIdentifyingFamily;

import org.jetbrains.annotations.NotNull;

public interface PostgresBaseRoot extends BasicMultiDatabaseRoot {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.ROOT;
  }

  /**
   * The writable root narrows this to a family of writable databases.
   */
  @Override
  @NotNull NamingIdentifyingFamily<? extends PostgresBaseDatabase> getDatabases();
}
