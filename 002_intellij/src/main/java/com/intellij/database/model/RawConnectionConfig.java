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
}
