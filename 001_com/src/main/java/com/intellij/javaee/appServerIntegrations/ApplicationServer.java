package com.intellij.javaee.appServerIntegrations;

import com.intellij.framework.FrameworkType;
import com.intellij.j2ee.appServerIntegrations.ApplicationServerConfigurable;
import com.intellij.j2ee.appServerIntegrations.ApplicationServersModelProvider;
import com.intellij.openapi.roots.libraries.Library;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

/**
 * An installation of an application server the user registered: its library (named as the server), the libraries of the
 * frameworks it provides, the integration that supports it and that integration's data about it.
 */
public interface ApplicationServer {
  String getName();

  @NotNull
  Library getLibrary();

  @NotNull
  Collection<Library> getFrameworkLibraries();

  /**
   * Null when the server provides no library for the framework.
   */
  @Nullable
  Library getFrameworkLibrary(@NotNull FrameworkType frameworkType);

  /**
   * Null when no integration is found for the server.
   */
  @Nullable
  AppServerIntegration getSourceIntegration();

  /**
   * Sets the name by which getSourceIntegration finds the integration.
   */
  void setSourceIntegrationName(String sourceIntegrationName);

  ApplicationServerPersistentData getPersistentData();

  boolean isDisposed();

  ApplicationServerConfigurable createConfigurable(ApplicationServersModelProvider provider);
}
