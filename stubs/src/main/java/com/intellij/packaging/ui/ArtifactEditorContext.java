// Stand-in for the host platform: ArtifactEditorContext, what the artifacts settings hand to fixes and editors.
package com.intellij.packaging.ui;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import org.jetbrains.annotations.NotNull;

public interface ArtifactEditorContext extends PackagingElementResolvingContext {
  @NotNull
  ArtifactEditor getOrCreateEditor(@NotNull Artifact artifact);

  @NotNull
  ArtifactEditor getThisArtifactEditor();

  @NotNull
  ModifiableRootModel getOrCreateModifiableRootModel(@NotNull Module module);
}
