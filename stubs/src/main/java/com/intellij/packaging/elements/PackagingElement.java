// Stand-in for the host platform: PackagingElement, one entry of an artifact's layout (a directory, an archive, a copied
// file, a module's output, a library, another artifact).
package com.intellij.packaging.elements;

import org.jetbrains.annotations.NotNull;

public abstract class PackagingElement<S> {
  /** Whether this element and the other stand for the same thing (a composite then keeps only one of them). */
  public abstract boolean isEqualTo(@NotNull PackagingElement<?> element);
}
