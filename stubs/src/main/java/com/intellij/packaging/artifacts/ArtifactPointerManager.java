// Stand-in for the host platform: ArtifactPointerManager, makes pointers to the artifacts of a project.
package com.intellij.packaging.artifacts;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class ArtifactPointerManager {
  private final Project myProject;

  private ArtifactPointerManager(Project project) {
    myProject = project;
  }

  public static ArtifactPointerManager getInstance(Project project) {
    return new ArtifactPointerManager(project);
  }

  public ArtifactPointer createPointer(@NotNull Artifact artifact) {
    return createPointer(artifact.getName());
  }

  /**
   * Looked up by name each call, so a rename loses it, unlike platform pointers.
   */
  public ArtifactPointer createPointer(@NotNull final String name) {
    return new ArtifactPointer() {
      @NotNull
      public String getArtifactName() {
        return name;
      }

      public Artifact getArtifact() {
        return ArtifactManager.getInstance(myProject).findArtifact(name);
      }
    };
  }

  /** A pointer to the artifact as the given model (e.g. the settings being edited) holds it. */
  public ArtifactPointer createPointer(@NotNull Artifact artifact, @NotNull final ArtifactModel model) {
    final String name = artifact.getName();
    return new ArtifactPointer() {
      @NotNull
      public String getArtifactName() {
        return name;
      }

      public Artifact getArtifact() {
        for (Artifact a : model.getArtifacts()) {
          if (a.getName().equals(name)) return a;
        }
        return ArtifactManager.getInstance(myProject).findArtifact(name);
      }
    };
  }
}
