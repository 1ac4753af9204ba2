/*
 * Answers integration queries from the integrations registered at the AppServerIntegration
 * extension point. Each query fetches that list again and scans it in order, so the first match
 * wins.
 */
package com.intellij.j2ee.openapi.impl;

import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.openapi.ex.AppServerIntegrationsManager;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.util.Comparing;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AppServerIntegrationsManagerImpl extends AppServerIntegrationsManager {

  /**
   * Matches by isInstance, so a subclass of aClass also matches, and it returns null when none
   * does. The cast is unchecked, but the isInstance test guards it.
   */
  public <T extends AppServerIntegration> T getIntegration(@NotNull Class<T> aClass) {
    final AppServerIntegration[] integrations = getAllIntegrations();
    for (AppServerIntegration integration : integrations) {
      if(aClass.isInstance(integration))
        return (T)integration;
    }
    return null;
  }

  @Nullable
  public AppServerIntegration findIntegrationByName(final String name) {
    AppServerIntegration[] integrations = getAllIntegrations();
    for (AppServerIntegration integration : integrations) {
      // Comparing.equal lets a null name match an integration whose presentable name is null.
      if(Comparing.equal(integration.getPresentableName(),name))
        return integration;
    }
    return null;
  }

  public AppServerIntegration[] getAllIntegrations() {
    return Extensions.getExtensions(AppServerIntegration.EXTENSION_POINT);
  }


}
