// Stand-in for the host platform: ArtifactProperties, settings an artifact keeps for a properties provider (saved as its
// state S), with an editor tab and a step after the artifact is built.
package com.intellij.packaging.artifacts;

import com.intellij.openapi.compiler.CompileContext;
import com.intellij.packaging.ui.ArtifactEditorContext;
import com.intellij.packaging.ui.ArtifactPropertiesEditor;
import org.jetbrains.annotations.NotNull;

public abstract class ArtifactProperties<S> {
  /** Called once the artifact is built, with the build's context. */
  public void onBuildFinished(@NotNull Artifact artifact, @NotNull CompileContext compileContext) {
  }

  public abstract ArtifactPropertiesEditor createEditor(@NotNull ArtifactEditorContext context);

  public abstract S getState();

  public abstract void loadState(S state);
}
