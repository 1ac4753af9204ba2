// Stand-in for the host platform: ArtifactBySourceFileFinder, the artifacts a source file is packed into (artifacts here
// name no contents, so none).
package com.intellij.packaging.impl.artifacts;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;

import java.util.Collection;
import java.util.Collections;

public class ArtifactBySourceFileFinder {
  private static final ArtifactBySourceFileFinder INSTANCE = new ArtifactBySourceFileFinder();

  public static ArtifactBySourceFileFinder getInstance(Project project) {
    // The project is ignored; the platform keeps one finder per project.
    return INSTANCE;
  }

  public Collection<? extends Artifact> findArtifacts(VirtualFile sourceFile) {
    return Collections.emptyList();
  }
}
