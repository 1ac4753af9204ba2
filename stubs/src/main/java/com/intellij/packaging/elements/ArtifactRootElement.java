// Stand-in for the host platform: ArtifactRootElement, the root of an exploded (directory) artifact's layout.
package com.intellij.packaging.elements;

import org.jetbrains.annotations.NotNull;

public abstract class ArtifactRootElement<S> extends CompositePackagingElement<S> {
  protected ArtifactRootElement(@NotNull PackagingElementType type) {
    super(type);
  }

  @Override
  public String getName() {
    return "";
  }
}
