// Stand-in for the host platform: the root of an exploded artifact's layout.
package com.intellij.packaging.impl.elements;

import com.intellij.packaging.elements.ArtifactRootElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.ui.ArtifactEditorContext;
import com.intellij.packaging.ui.PackagingElementPresentation;
import org.jetbrains.annotations.NotNull;

public class ArtifactRootElementImpl extends ArtifactRootElement<Object> {
  public ArtifactRootElementImpl() {
    super(PlainElementType.ROOT);
  }

  @NotNull
  @Override
  public PackagingElementPresentation createPresentation(@NotNull ArtifactEditorContext context) {
    return new PackagingElementPresentation() {
      @Override
      public String getPresentableName() {
        return "<output root>";
      }
    };
  }

  @Override
  public boolean isEqualTo(@NotNull PackagingElement<?> element) {
    return false;
  }

  @Override
  public Object getState() {
    return null;
  }

  @Override
  public void loadState(Object state) {
  }

  @Override
  public String toString() {
    return getChildren().toString();
  }
}
