// Stand-in for the host platform: ArtifactRootElement, the root of an exploded (directory) artifact's layout.
package com.intellij.packaging.elements;

public abstract class ArtifactRootElement<S> extends CompositePackagingElement<S> {
  @Override
  public String getName() {
    return "";
  }
}
