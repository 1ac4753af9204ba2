// Stand-in for the host platform: a packaging element that stands for other elements, computed when the artifact is
// built (getSubstitution).
package com.intellij.packaging.elements;

import com.intellij.packaging.artifacts.ArtifactType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public abstract class ComplexPackagingElement<S> extends PackagingElement<S> {
  protected ComplexPackagingElement(@NotNull PackagingElementType type) {
    super(type);
  }

  /** The elements this one stands for, or null when there are none to compute. */
  @Nullable
  public abstract List<? extends PackagingElement<?>> getSubstitution(@NotNull PackagingElementResolvingContext context,
                                                                     @NotNull ArtifactType artifactType);
}
