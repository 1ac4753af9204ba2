// Stand-in for the host platform: ModifiableArtifactModel, editable copies of a project's artifacts; commit puts the
// copies in place of the artifacts in the manager, dispose drops them.
package com.intellij.packaging.artifacts;

import com.intellij.packaging.elements.CompositePackagingElement;
import org.jetbrains.annotations.NotNull;

import java.util.LinkedHashMap;
import java.util.Map;

public class ModifiableArtifactModel {
  private final ArtifactManager myManager;
  private final Map<Artifact, ModifiableArtifact> myCopies = new LinkedHashMap<>();
  private final java.util.List<ModifiableArtifact> myAdded = new java.util.ArrayList<>();

  ModifiableArtifactModel(ArtifactManager manager) {
    myManager = manager;
  }

  /** The same copy for the same artifact; a copy starts from the artifact's layout, or its type's root when it has none. */
  @NotNull
  public ModifiableArtifact getOrCreateModifiableArtifact(@NotNull Artifact artifact) {
    return myCopies.computeIfAbsent(artifact, original -> {
      // A plain artifact's copy starts with an empty type root, and a modifiable one shares its
      // root. The platform's copy clones the original layout, so edits stay off it until commit.
      CompositePackagingElement<?> root = original instanceof ModifiableArtifact
                                          ? ((ModifiableArtifact)original).getRootElement()
                                          : original.getArtifactType().createRootElement(original.getName());
      return new ModifiableArtifact() {
        @NotNull
        public CompositePackagingElement<?> getRootElement() {
          return root;
        }

        @NotNull
        public String getName() {
          return original.getName();
        }

        @NotNull
        public ArtifactType getArtifactType() {
          return original.getArtifactType();
        }

        public String getOutputPath() {
          return original.getOutputPath();
        }
      };
    });
  }

  /** A new artifact of the type with the layout; it joins the project's artifacts on commit. */
  @NotNull
  public ModifiableArtifact addArtifact(@NotNull String name, @NotNull ArtifactType artifactType, @NotNull CompositePackagingElement<?> rootElement) {
    ModifiableArtifact artifact = new ModifiableArtifact() {
      @NotNull
      public CompositePackagingElement<?> getRootElement() {
        return rootElement;
      }

      @NotNull
      public String getName() {
        return name;
      }

      @NotNull
      public ArtifactType getArtifactType() {
        return artifactType;
      }

      public String getOutputPath() {
        return null;
      }

      @Override
      public String toString() {
        return name;
      }
    };
    myAdded.add(artifact);
    return artifact;
  }

  public boolean isModified() {
    return !myCopies.isEmpty() || !myAdded.isEmpty();
  }

  public void commit() {
    for (Map.Entry<Artifact, ModifiableArtifact> entry : myCopies.entrySet()) {
      myManager.replaceArtifact(entry.getKey(), entry.getValue());
    }
    for (ModifiableArtifact artifact : myAdded) myManager.addArtifact(artifact);
    myCopies.clear();
    myAdded.clear();
  }

  public void dispose() {
    myCopies.clear();
    myAdded.clear();
  }
}
