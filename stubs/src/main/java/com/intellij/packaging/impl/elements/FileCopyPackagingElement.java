// Stand-in for the host platform: a file copied into an artifact's output, under its own or another name.
package com.intellij.packaging.impl.elements;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.ui.ArtifactEditorContext;
import com.intellij.packaging.ui.PackagingElementPresentation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileCopyPackagingElement extends PackagingElement<String> {
  private String myFilePath;
  @Nullable private final String myRenamedOutputFileName;

  public FileCopyPackagingElement(@NotNull String filePath, @Nullable String renamedOutputFileName) {
    super(PlainElementType.FILE_COPY);
    myFilePath = filePath;
    myRenamedOutputFileName = renamedOutputFileName;
  }

  @NotNull
  public String getFilePath() {
    return myFilePath;
  }

  /** The name in the output: the new name, else the file's own. */
  @NotNull
  public String getOutputFileName() {
    return myRenamedOutputFileName != null ? myRenamedOutputFileName : myFilePath.substring(myFilePath.lastIndexOf('/') + 1);
  }

  @NotNull
  @Override
  public PackagingElementPresentation createPresentation(@NotNull ArtifactEditorContext context) {
    return new PackagingElementPresentation() {
      @Override
      public String getPresentableName() {
        return getOutputFileName();
      }
    };
  }

  @Override
  public boolean isEqualTo(@NotNull PackagingElement<?> element) {
    return element instanceof FileCopyPackagingElement && ((FileCopyPackagingElement)element).myFilePath.equals(myFilePath)
           && ((FileCopyPackagingElement)element).getOutputFileName().equals(getOutputFileName());
  }

  @Override
  public String getState() {
    return myFilePath;
  }

  @Override
  public void loadState(String state) {
    myFilePath = state;
  }

  @Override
  public String toString() {
    return getOutputFileName() + " <- " + myFilePath;
  }

  @Nullable
  public VirtualFile findFile() {
    return LocalFileSystem.getInstance().findFileByPath(myFilePath);
  }

  /** The copied file when it is a jar (the root of the library it holds), else null. */
  @Nullable
  public VirtualFile getLibraryRoot() {
    VirtualFile file = findFile();
    // Here it is the jar file itself, and null for a directory; the host gives the root inside the
    // jar, or the directory.
    return file != null && !file.isDirectory() && file.getName().endsWith(".jar") ? file : null;
  }
}
