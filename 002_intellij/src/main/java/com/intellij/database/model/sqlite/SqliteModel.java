/*
 * Ties a database model to SQLite: the RDBMS is fixed to Sqlite.RDBMS and the root is narrowed to
 * SqliteRoot.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.basic.BasicModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.Sqlite;

public interface SqliteModel extends BasicModel {
  @Override
  default @NotNull Rdbms getRdbms() {
    return Sqlite.RDBMS;
  }

  @Override
  @NotNull
  SqliteRoot getRoot();
}
