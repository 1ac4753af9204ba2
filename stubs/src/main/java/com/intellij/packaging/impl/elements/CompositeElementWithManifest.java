// Stand-in for the host platform: CompositeElementWithManifest, an element that can hold a META-INF/MANIFEST.MF (an archive).
package com.intellij.packaging.impl.elements;

import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementType;
import org.jetbrains.annotations.NotNull;

public abstract class CompositeElementWithManifest<S> extends CompositePackagingElement<S> {
  protected CompositeElementWithManifest(@NotNull PackagingElementType type) {
    super(type);
  }
}
