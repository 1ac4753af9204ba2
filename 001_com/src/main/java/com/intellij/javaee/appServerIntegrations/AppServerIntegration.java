package com.intellij.javaee.appServerIntegrations;

import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.openapi.extensions.ExtensionPointName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

/**
 * The support of one application server product (registered at com.intellij.javaee.appServerIntegration): its name and
 * icons, how its installations are described, and what it can do with the applications deployed on it.
 */
public abstract class AppServerIntegration {
  /**
   * Integrations are found through this extension point id, which must match their registration.
   */
  public static final ExtensionPointName<AppServerIntegration> EXTENSION_POINT = ExtensionPointName.create("com.intellij.javaee.appServerIntegration");

  @NotNull
  public abstract String getPresentableName();

  public abstract Icon getIcon();

  public Icon getBigIcon() {
    // Without an override, the big icon is the same as the small one.
    return getIcon();
  }

  /** The data sources the server's installations define, or null when the integration reads none. */
  @Nullable
  public com.intellij.database.dataSource.DataSourceProvider getDataSourceProvider() {
    return null;
  }

  /** How the integration describes server installations, or null when it needs none. */
  @Nullable
  public ApplicationServerHelper getApplicationServerHelper() {
    return null;
  }

  /** Whether applications on the server can be debugged. */
  public boolean isDebugAllowed() {
    // The one-argument form falls back to this, so overriding this alone covers local and remote
    // servers.
    return true;
  }

  /** Whether applications on a local (or remote) server can be debugged. */
  public boolean isDebugAllowed(boolean local) {
    // Defaults to the answer that ignores the location; override this form when local and remote
    // differ.
    return isDebugAllowed();
  }

  /** How the integration deploys to a local (or remote) server; null when the server model says. */
  @Nullable
  public DeploymentProvider getDeploymentProvider(boolean local) {
    return null;
  }

  /** What checks artifacts of the type built for the server, or null when the integration has no check for them. */
  @Nullable
  public AppServerSpecificValidator getAppServerSpecificValidator(@NotNull ApplicationServer server, @NotNull com.intellij.packaging.artifacts.ArtifactType artifactType,
                                                                  @NotNull com.intellij.openapi.project.Project project) {
    return null;
  }

  /** How URLs of the files the server deploys are made; under the run configuration's host and port by default. */
  public AppServerDeployedFileUrlProvider getDeployedFileUrlProvider() {
    return AppServerDeployedFileUrlProvider.DEFAULT;
  }

  @Override
  public String toString() {
    // Returns the presentable name, so lists that render objects by toString show the server's
    // name.
    return getPresentableName();
  }
}
