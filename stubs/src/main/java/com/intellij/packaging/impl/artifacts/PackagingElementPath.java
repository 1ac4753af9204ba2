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

  /** The artifact of the last artifact element on the path, or null when the path passes none. */
  @Nullable
  public Artifact findLastArtifact(@NotNull PackagingElementResolvingContext context) {
    for (int i = myElements.size() - 1; i >= 0; i--) {
      if (myElements.get(i) instanceof com.intellij.packaging.impl.elements.ArtifactPackagingElement) {
        return ((com.intellij.packaging.impl.elements.ArtifactPackagingElement)myElements.get(i)).getArtifactPointer().getArtifact();
      }
    }
    return null;
  }
}
