package com.intellij.database.dataSource;

import com.intellij.openapi.extensions.ExtensionPointName;

import org.jetbrains.annotations.Nullable;

/**
 * Finds the provider of data sources stored under a provider id; data source storage asks each
 * factory in turn when it reads a data source of another kind than the local one.
 */
public interface DataSourceProviderFactory {
  /**
   * Factories are registered under this extension point id.
   */
  ExtensionPointName<DataSourceProviderFactory> EP_NAME = ExtensionPointName.create("com.intellij.database.dataSourceProviderFactory");

  /**
   * This returns null when the factory does not know the id, so that the next factory can be
   * asked.
   */
  @Nullable
  DataSourceProvider getDataSourceProvider(String idName);
}
