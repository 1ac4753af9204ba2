// Stand-in for the host platform: ModifiableArtifact, an editable copy of an artifact with its layout.
package com.intellij.packaging.artifacts;

import com.intellij.packaging.elements.CompositePackagingElement;
import org.jetbrains.annotations.NotNull;

public interface ModifiableArtifact extends Artifact {
  @NotNull
  CompositePackagingElement<?> getRootElement();
}
