// Stand-in for the host platform: PackagingElementPath, the composites from an artifact's root down to an element.
package com.intellij.packaging.impl.artifacts;

import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PackagingElementPath {
  public static final PackagingElementPath EMPTY = new PackagingElementPath(Collections.emptyList());
  private final List<PackagingElement<?>> myElements;

  private PackagingElementPath(List<PackagingElement<?>> elements) {
    myElements = elements;
  }

  @NotNull
  public PackagingElementPath appendComposite(@NotNull CompositePackagingElement<?> element) {
    return appendElement(element);
  }

  @NotNull
  public PackagingElementPath appendElement(@NotNull PackagingElement<?> element) {
    List<PackagingElement<?>> elements = new ArrayList<>(myElements);
    elements.add(element);
    return new PackagingElementPath(elements);
  }

  /** The elements from the root down. */
  @NotNull
  public List<PackagingElement<?>> getAllElements() {
    return Collections.unmodifiableList(myElements);
  }

  /** The last composite (directory, archive or root) on the path, or null when there is none. */
  @Nullable
  public CompositePackagingElement<?> getLastParent() {
    for (int i = myElements.size() - 1; i >= 0; i--) {
      if (myElements.get(i) instanceof CompositePackagingElement) return (CompositePackagingElement<?>)myElements.get(i);
    }
    return null;
  }

  /** The names of the composites below the given one (all of them when it is not on the path), each after the separator. */
  @NotNull
  public String getPathStringFrom(@NotNull String separator, @Nullable CompositePackagingElement<?> ancestor) {
    int start = ancestor == null ? 0 : myElements.indexOf(ancestor) + 1;
    StringBuilder result = new StringBuilder();
    for (int i = start; i < myElements.size(); i++) {
      if (myElements.get(i) instanceof CompositePackagingElement) {
        result.append(separator).append(((CompositePackagingElement<?>)myElements.get(i)).getName());
      }
    }
    return result.toString();
  }

  /** The artifact of the last artifact element on the path, or null when the path passes none. */
  @Nullable
  public Artifact findLastArtifact(@NotNull PackagingElementResolvingContext context) {
    // The context is ignored here; the host resolves the artifact pointer through the context.
    for (int i = myElements.size() - 1; i >= 0; i--) {
      if (myElements.get(i) instanceof com.intellij.packaging.impl.elements.ArtifactPackagingElement) {
        return ((com.intellij.packaging.impl.elements.ArtifactPackagingElement)myElements.get(i)).getArtifactPointer().getArtifact();
      }
    }
    return null;
  }
}
