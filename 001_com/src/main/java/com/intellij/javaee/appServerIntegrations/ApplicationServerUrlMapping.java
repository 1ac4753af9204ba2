package com.intellij.javaee.appServerIntegrations;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Url;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A deployed file URL provider that maps both ways: it knows the web facet a deployed path belongs to, and the source file
 * of a URL the server serves.
 */
public interface ApplicationServerUrlMapping extends AppServerDeployedFileUrlProvider {
  /**
   * Like the inherited method, but also told the web facet the deployed path belongs to; null when
   * no URL can be given.
   */
  @Nullable
  String getUrlForDeployedFile(@NotNull J2EEServerInstance serverInstance, @NotNull DeploymentModel deploymentModel,
                               @NotNull WebFacet webFacet, @NotNull String path);

  /** The local source file served at the URL by the server of the run, or null. */
  @Nullable
  VirtualFile findSourceFile(@NotNull J2EEServerInstance serverInstance, @NotNull CommonStrategy commonStrategy, @NotNull Url url);
}
