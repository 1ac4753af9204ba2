// Stand-in for the host platform: what the artifact editor hands to element types, source items and quick fixes (the
// project; the stand-in has no artifact editor to open).
package com.intellij.packaging.ui;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import org.jetbrains.annotations.NotNull;

public interface ArtifactEditorContext extends PackagingElementResolvingContext {
  @NotNull
  default ArtifactEditor getOrCreateEditor(@NotNull Artifact artifact) {
    throw new UnsupportedOperationException("no artifact editor here");
  }

  @NotNull
  default ArtifactEditor getThisArtifactEditor() {
    throw new UnsupportedOperationException("no artifact editor here");
  }

  @NotNull
  default ModifiableRootModel getOrCreateModifiableRootModel(@NotNull Module module) {
    // A new model on each call; the host reuses one per module.
    return new ModifiableRootModel(module);
  }
}
