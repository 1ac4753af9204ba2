package com.intellij.javaee.run.configuration;

import com.intellij.packaging.artifacts.Artifact;

import java.util.List;

/**
 * A server model with no deployment provider: the artifacts it names are deployed when the server starts.
 */
public interface DeploysArtifactsOnStartupOnly {
  /**
   * Deployed as the server starts, since the server model has no deployment provider.
   */
  List<Artifact> getArtifactsToDeploy();

  boolean isResourcesReloadingSupported();
}
