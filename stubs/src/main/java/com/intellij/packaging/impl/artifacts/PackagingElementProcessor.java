// Stand-in for the host platform: PackagingElementProcessor, visits the elements of a layout with the path to their parent.
package com.intellij.packaging.impl.artifacts;

import com.intellij.packaging.elements.PackagingElement;
import org.jetbrains.annotations.NotNull;

public abstract class PackagingElementProcessor<E extends PackagingElement<?>> {
  /** Returns false to stop the walk. */
  public abstract boolean process(@NotNull E element, @NotNull PackagingElementPath path);
}
