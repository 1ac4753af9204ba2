/*
 * Read-only Postgres model: a basic model whose root is a Postgres root.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.basic.BasicModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.Rdbms;

public interface PostgresBaseModel extends BasicModel {
  /**
   * NotNull: every model reports a Rdbms value from the dekaf library.
   */
  @Override
  @NotNull Rdbms getRdbms();

  @Override
  @NotNull PostgresBaseRoot getRoot();
}
