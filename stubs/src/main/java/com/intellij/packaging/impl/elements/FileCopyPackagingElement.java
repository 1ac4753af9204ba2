// Stand-in for the host platform: FileCopyPackagingElement, a file copied into an artifact (under its own or a new name).
package com.intellij.packaging.impl.elements;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.elements.PackagingElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileCopyPackagingElement extends PackagingElement<Object> {
  private final String myFilePath;
  private final String myRenamedOutputFileName;

  public FileCopyPackagingElement(@NotNull String filePath, @Nullable String renamedOutputFileName) {
    myFilePath = filePath;
    myRenamedOutputFileName = renamedOutputFileName;
  }

  public String getFilePath() {
    return myFilePath;
  }

  @Nullable
  public VirtualFile findFile() {
    return LocalFileSystem.getInstance().findFileByPath(myFilePath);
  }

  @NotNull
  public String getOutputFileName() {
    return myRenamedOutputFileName != null ? myRenamedOutputFileName : myFilePath.substring(myFilePath.lastIndexOf('/') + 1);
  }

  /** The copied file when it is a jar (the root of the library it holds), else null. */
  @Nullable
  public VirtualFile getLibraryRoot() {
    VirtualFile file = findFile();
    return file != null && !file.isDirectory() && file.getName().endsWith(".jar") ? file : null;
  }

  @Override
  public boolean isEqualTo(@NotNull PackagingElement<?> element) {
    return element instanceof FileCopyPackagingElement && ((FileCopyPackagingElement)element).myFilePath.equals(myFilePath)
           && getOutputFileName().equals(((FileCopyPackagingElement)element).getOutputFileName());
  }

  @Override
  public String toString() {
    return "file:" + myFilePath;
  }
}
