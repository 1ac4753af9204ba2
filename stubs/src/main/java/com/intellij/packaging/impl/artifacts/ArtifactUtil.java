// Stand-in for the host platform: ArtifactUtil. Artifacts here carry no module contents, so they include no modules.
package com.intellij.packaging.impl.artifacts;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class ArtifactUtil {
  public static Set<Module> getModulesIncludedInArtifacts(Collection<? extends Artifact> artifacts, Project project) {
    return new LinkedHashSet<>();
  }
}
