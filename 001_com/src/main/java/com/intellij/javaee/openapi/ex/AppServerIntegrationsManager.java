/*
 * An application service listing the registered server integrations. getInstance() fetches the
 * implementation registered for this class; the lookups by name or by class return null when
 * nothing matches.
 */
package com.intellij.javaee.openapi.ex;

import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.openapi.components.ServiceManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The registered application server integrations.
 */
public abstract class AppServerIntegrationsManager {
  public static AppServerIntegrationsManager getInstance() {
    return ServiceManager.getService(AppServerIntegrationsManager.class);
  }

  public abstract AppServerIntegration[] getAllIntegrations();

  @Nullable
  public abstract AppServerIntegration findIntegrationByName(String name);

  @Nullable
  public abstract <T extends AppServerIntegration> T getIntegration(@NotNull Class<T> aClass);
}
