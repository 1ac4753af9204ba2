package com.intellij.database.dataSource;

import com.intellij.database.model.DatabaseSystem;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Iconable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An entry of the "new data source" menu: a driver or a kind of data source a {@code DbPsiManager}
 * can create, possibly a group of further templates.
 */
public interface DataSourceTemplate extends Iconable {
  /**
   * The short name, shown inside its group, unlike getFullName().
   */
  @NotNull
  String getName();

  /** The name with its group, as shown where the template stands alone. */
  @NotNull
  String getFullName();

  /** Templates shown under this one; empty for a leaf. */
  @NotNull
  List<DataSourceTemplate> getSubConfigurations();

  /** A new data source from this template, copying {@code copyFrom}'s settings when given. */
  @NotNull
  DatabaseSystem createDataSource(@NotNull Project project, @Nullable DatabaseSystem copyFrom, @Nullable String name);
}
