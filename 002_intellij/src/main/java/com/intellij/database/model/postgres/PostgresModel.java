/*
 * Binds the Postgres model to the Postgres RDBMS constant and narrows its root to a Postgres root.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.postgresbase.PostgresBaseModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.Postgres;
import org.jetbrains.dekaf.Rdbms;

public interface PostgresModel extends PostgresBaseModel {

  @Override
  default @NotNull Rdbms getRdbms() {
    return Postgres.RDBMS;
  }

  @Override
  @NotNull PostgresRoot getRoot();
}
