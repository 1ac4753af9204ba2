// Stand-in for the host platform: ArtifactProblemsHolder, where an artifact type's checks report problems of a layout.
package com.intellij.packaging.ui;

import com.intellij.packaging.elements.PackagingElementResolvingContext;
import org.jetbrains.annotations.NotNull;

public interface ArtifactProblemsHolder {
  @NotNull
  PackagingElementResolvingContext getContext();

  /** A warning about the element at the end of the path (elements from the root down), with the fixes offered. */
  void registerWarning(@NotNull String message, @NotNull String problemTypeId,
                       @org.jetbrains.annotations.Nullable java.util.List<com.intellij.packaging.elements.PackagingElement<?>> pathToPlace,
                       @NotNull ArtifactProblemQuickFix... quickFixes);

  /** An error about the element at the end of the path, with the fixes offered. */
  void registerError(@NotNull String message, @NotNull String problemTypeId,
                     @org.jetbrains.annotations.Nullable java.util.List<com.intellij.packaging.elements.PackagingElement<?>> pathToPlace,
                     @NotNull ArtifactProblemQuickFix... quickFixes);
}
