// Stand-in for the host platform: ArtifactProblemsHolder, where an artifact type's checks report problems of a layout.
package com.intellij.packaging.ui;

import com.intellij.packaging.elements.PackagingElementResolvingContext;
import org.jetbrains.annotations.NotNull;

public interface ArtifactProblemsHolder {
  @NotNull
  PackagingElementResolvingContext getContext();
}
