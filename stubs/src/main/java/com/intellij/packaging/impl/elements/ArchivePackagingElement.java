// Stand-in for the host platform: an archive (jar, war, ear) of an artifact's output, holding other elements.
package com.intellij.packaging.impl.elements;

import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.ui.ArtifactEditorContext;
import com.intellij.packaging.ui.PackagingElementPresentation;
import org.jetbrains.annotations.NotNull;

public class ArchivePackagingElement extends CompositeElementWithManifest<String> {
  private String myArchiveFileName;

  public ArchivePackagingElement(@NotNull String archiveFileName) {
    super(PlainElementType.ARCHIVE);
    myArchiveFileName = archiveFileName;
  }

  @Override
  public String getName() {
    return myArchiveFileName;
  }

  @NotNull
  @Override
  public PackagingElementPresentation createPresentation(@NotNull ArtifactEditorContext context) {
    return new PackagingElementPresentation() {
      @Override
      public String getPresentableName() {
        return myArchiveFileName;
      }
    };
  }

  @Override
  public boolean isEqualTo(@NotNull PackagingElement<?> element) {
    return element instanceof ArchivePackagingElement && ((ArchivePackagingElement)element).myArchiveFileName.equals(myArchiveFileName);
  }

  @Override
  public String getState() {
    return myArchiveFileName;
  }

  @Override
  public void loadState(String state) {
    myArchiveFileName = state;
  }

  @Override
  public String toString() {
    return myArchiveFileName + getChildren();
  }
}
