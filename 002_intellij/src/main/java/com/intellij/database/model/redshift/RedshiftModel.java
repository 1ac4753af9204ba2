/*
 * Marks a PostgreSQL-family model as Redshift by reporting the Redshift RDBMS constant and
 * narrowing its root to RedshiftRoot.
 */
package com.intellij.database.model.redshift;

import com.intellij.database.model.postgresbase.PostgresBaseModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.Redshift;

public interface RedshiftModel extends PostgresBaseModel {
  @Override
  default @NotNull Rdbms getRdbms() {
    return Redshift.RDBMS;
  }
  @Override
  @NotNull RedshiftRoot getRoot();
}
