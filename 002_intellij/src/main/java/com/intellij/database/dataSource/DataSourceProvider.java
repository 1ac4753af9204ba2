package com.intellij.database.dataSource;

import com.intellij.database.model.DatabaseSystem;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes data sources of one kind, e.g. those an application server describes.
 */
public interface DataSourceProvider {
  /**
   * A new data source with the given name, or null when none can be made.
   */
  @Nullable
  DatabaseSystem createNewDataInstance(@NotNull Project project, @NotNull String name);
}
