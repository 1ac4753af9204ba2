/*
 * Abstract contract that database PSI manager implementations extend and register through the
 * extension point declared here; each one answers per data source questions about validity,
 * database and SQL dialects and naming, and gives a modification tracker for any element.
 */
package com.intellij.database.psi;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.sql.dialects.SqlLanguageDialect;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DbPsiManagerSpi extends DbPsiManager {
  /**
   * Implementations are looked up under this extension point id.
   */
  public static final ExtensionPointName<DbPsiManagerSpi> EP_NAME = ExtensionPointName.create("com.intellij.database.dbPsiManager");

  public abstract boolean isDataSourceElementValid(@NotNull DbDataSource dataSource);

  /**
   * May return null, so callers must handle a data source without a known dialect; the same holds
   * for the SQL dialect.
   */
  public abstract @Nullable DatabaseDialectEx getDatabaseDialect(@NotNull DbDataSource dataSource);

  public abstract @Nullable SqlLanguageDialect getSqlDialect(@NotNull DbDataSource dataSource);

  public abstract void setDataSourceName(@NotNull DbDataSource dataSource, String name);

  public abstract @NotNull ModificationTracker getModificationTracker(@NotNull DbElement element);
}
