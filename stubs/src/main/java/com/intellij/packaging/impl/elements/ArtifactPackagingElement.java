// Stand-in for the host platform: another artifact's output in a layout, by pointer.
package com.intellij.packaging.impl.elements;

import com.intellij.packaging.artifacts.ArtifactPointer;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.ui.ArtifactEditorContext;
import com.intellij.packaging.ui.PackagingElementPresentation;
import org.jetbrains.annotations.NotNull;

public class ArtifactPackagingElement extends PackagingElement<String> {
  private ArtifactPointer myPointer;
  private String myArtifactName;

  public ArtifactPackagingElement(ArtifactPointer pointer) {
    super(PlainElementType.ARTIFACT);
    myPointer = pointer;
    myArtifactName = pointer == null ? null : pointer.getArtifactName();
  }

  public ArtifactPointer getArtifactPointer() {
    return myPointer;
  }

  @NotNull
  @Override
  public PackagingElementPresentation createPresentation(@NotNull ArtifactEditorContext context) {
    return new PackagingElementPresentation() {
      @Override
      public String getPresentableName() {
        return "'" + myArtifactName + "' output";
      }
    };
  }

  @Override
  public boolean isEqualTo(@NotNull PackagingElement<?> element) {
    return element instanceof ArtifactPackagingElement && String.valueOf(myArtifactName).equals(((ArtifactPackagingElement)element).myArtifactName);
  }

  @Override
  public String getState() {
    return myArtifactName;
  }

  @Override
  public void loadState(String state) {
    // This stub changes only the name and keeps the pointer, so getArtifactPointer still gives the
    // old artifact or null; the platform points the element at the artifact with the loaded name.
    myArtifactName = state;
  }

  @Override
  public String toString() {
    return "artifact:" + myArtifactName;
  }
}
