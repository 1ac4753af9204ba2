// Stand-in for the host platform: a directory of an artifact's output, holding other elements.
package com.intellij.packaging.impl.elements;

import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.ui.ArtifactEditorContext;
import com.intellij.packaging.ui.PackagingElementPresentation;
import org.jetbrains.annotations.NotNull;

public class DirectoryPackagingElement extends CompositePackagingElement<String> {
  private String myDirectoryName;

  public DirectoryPackagingElement(@NotNull String directoryName) {
    super(PlainElementType.DIRECTORY);
    myDirectoryName = directoryName;
  }

  @Override
  public String getName() {
    return myDirectoryName;
  }

  @NotNull
  public String getDirectoryName() {
    return myDirectoryName;
  }

  @NotNull
  @Override
  public PackagingElementPresentation createPresentation(@NotNull ArtifactEditorContext context) {
    return new PackagingElementPresentation() {
      @Override
      public String getPresentableName() {
        return myDirectoryName;
      }
    };
  }

  @Override
  public boolean isEqualTo(@NotNull PackagingElement<?> element) {
    return element instanceof DirectoryPackagingElement && ((DirectoryPackagingElement)element).myDirectoryName.equals(myDirectoryName);
  }

  @Override
  public String getState() {
    return myDirectoryName;
  }

  @Override
  public void loadState(String state) {
    myDirectoryName = state;
  }

  @Override
  public String toString() {
    return myDirectoryName + "/" + getChildren();
  }
}
