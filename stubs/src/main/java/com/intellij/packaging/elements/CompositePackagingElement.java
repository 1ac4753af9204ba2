// Stand-in for the host platform: CompositePackagingElement, a named element holding others (a directory or archive).
package com.intellij.packaging.elements;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class CompositePackagingElement<S> extends PackagingElement<S> {
  private final List<PackagingElement<?>> myChildren = new ArrayList<>();

  public abstract String getName();

  @NotNull
  public List<PackagingElement<?>> getChildren() {
    return Collections.unmodifiableList(myChildren);
  }

  /** Adds the child, or returns the equal child already here. */
  @NotNull
  public <T extends PackagingElement<?>> T addOrFindChild(@NotNull T child) {
    for (PackagingElement<?> element : myChildren) {
      if (element.isEqualTo(child)) {
        @SuppressWarnings("unchecked") T found = (T)element;
        return found;
      }
    }
    myChildren.add(child);
    return child;
  }

  @NotNull
  public List<? extends PackagingElement<?>> addOrFindChildren(Collection<? extends PackagingElement<?>> children) {
    List<PackagingElement<?>> result = new ArrayList<>();
    for (PackagingElement<?> child : children) result.add(addOrFindChild(child));
    return result;
  }

  @Override
  public boolean isEqualTo(@NotNull PackagingElement<?> element) {
    return element.getClass() == getClass() && getName().equals(((CompositePackagingElement<?>)element).getName());
  }

  @Override
  public String toString() {
    return getName() + myChildren;
  }
}
