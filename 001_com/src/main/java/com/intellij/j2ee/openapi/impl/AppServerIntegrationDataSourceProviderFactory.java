/*
 * Adapts server integrations to the database data source provider factory. The id name is looked
 * up as an integration's presentable name, and that integration's data source provider is
 * returned, or null when no integration has that name.
 */
package com.intellij.j2ee.openapi.impl;

import com.intellij.database.dataSource.DataSourceProvider;
import com.intellij.database.dataSource.DataSourceProviderFactory;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.openapi.ex.AppServerIntegrationsManager;

import org.jetbrains.annotations.Nullable;

public class AppServerIntegrationDataSourceProviderFactory implements DataSourceProviderFactory {
  @Nullable
  @Override
  public DataSourceProvider getDataSourceProvider(String idName) {
    final AppServerIntegration integration = AppServerIntegrationsManager.getInstance().findIntegrationByName(idName);
    if (integration == null) return null;
    return integration.getDataSourceProvider();
  }
}
