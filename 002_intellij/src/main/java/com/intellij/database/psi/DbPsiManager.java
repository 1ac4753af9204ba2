package com.intellij.database.psi;

import com.intellij.database.dataSource.DataSourceTemplate;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A supplier of data sources (connection data sources, DDL data sources...): lists them, creates
 * them from templates or files, edits and removes them.
 */
public abstract class DbPsiManager {
  /**
   * Only this manager's data sources; DbPsiFacade lists those of all managers.
   */
  @NotNull
  public abstract List<DbDataSource> getDataSources();

  public abstract void removeDataSource(DbDataSource dataSource);

  @NotNull
  public abstract Configurable createDataSourceEditor(DbDataSource template);

  @NotNull
  public abstract List<DataSourceTemplate> getDataSourceTemplates();

  @Nullable
  public abstract DataSourceTemplate getDataSourceTemplate(DbDataSource dataSource);

  /**
   * Tells whether createDataSourceByFiles can handle these files.
   */
  public abstract boolean canCreateDataSourceByFiles(Collection<VirtualFile> files);

  @NotNull
  public abstract Collection<DbDataSource> createDataSourceByFiles(Collection<VirtualFile> files);
}
