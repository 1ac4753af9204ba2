// Stand-in for the host platform: BuildArtifactsBeforeRunTaskProvider, the "build artifacts" step before a run (kept as user
// data of the configuration).
package com.intellij.packaging.impl.run;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.packaging.artifacts.Artifact;

public class BuildArtifactsBeforeRunTaskProvider {
  public static final Key<Artifact> ARTIFACT_TO_BUILD = Key.create("ARTIFACT_TO_BUILD");

  public static void setBuildArtifactBeforeRun(Project project, RunConfiguration configuration, Artifact artifact) {
    // Other configurations are left without the step here.
    if (configuration instanceof UserDataHolder) ARTIFACT_TO_BUILD.set((UserDataHolder)configuration, artifact);
  }
}
