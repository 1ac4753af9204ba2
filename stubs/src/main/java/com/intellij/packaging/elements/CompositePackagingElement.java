// Stand-in for the host platform: a packaging element that holds others (a directory or an archive).
package com.intellij.packaging.elements;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class CompositePackagingElement<S> extends PackagingElement<S> {
  private final List<PackagingElement<?>> myChildren = new ArrayList<>();

  protected CompositePackagingElement(@NotNull PackagingElementType type) {
    super(type);
  }

  @NotNull
  public <T extends PackagingElement<?>> T addOrFindChild(@NotNull T child) {
    for (PackagingElement<?> element : myChildren) {
      if (element.isEqualTo(child)) {
        // The children of a matching composite are dropped here; the platform merges them into the
        // one found.
        @SuppressWarnings("unchecked") T found = (T)element;
        return found;
      }
    }
    myChildren.add(child);
    return child;
  }

  public abstract String getName();

  @NotNull
  public List<? extends PackagingElement<?>> addOrFindChildren(java.util.Collection<? extends PackagingElement<?>> children) {
    List<PackagingElement<?>> result = new ArrayList<>();
    for (PackagingElement<?> child : children) result.add(addOrFindChild(child));
    return result;
  }

  @NotNull
  public List<PackagingElement<?>> getChildren() {
    return Collections.unmodifiableList(myChildren);
  }
}
