package com.intellij.database.model;

import org.jetbrains.annotations.Nullable;

/**
 * What is needed to open a JDBC connection: the URL and the driver class.
 */
public interface RawConnectionConfig {
  @Nullable
  String getUrl();

  @Nullable
  String getDriverClass();

  /** The URL to connect with in the project (a data source resolves its URL template); plainly the URL here. */
  @Nullable
  default String getEffectiveUrl(@org.jetbrains.annotations.NotNull com.intellij.openapi.project.Project project) {
    // The project is not used here; only implementations that resolve URLs need it.
    return getUrl();
  }
}
