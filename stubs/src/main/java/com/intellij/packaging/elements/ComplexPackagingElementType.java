// Stand-in for the host platform: the type of packaging elements that stand for others.
package com.intellij.packaging.elements;

import org.jetbrains.annotations.NotNull;

public abstract class ComplexPackagingElementType<E extends ComplexPackagingElement<?>> extends PackagingElementType<E> {
  protected ComplexPackagingElementType(@NotNull String id, @NotNull String presentableName) {
    super(id, presentableName);
  }

  public abstract String getShowContentActionText();
}
