// Stand-in for the host platform: a file type given to files by a check of the file (isMyFileType), not by name.
package com.intellij.openapi.fileTypes.ex;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public abstract class FakeFileType implements FileType {
  public abstract boolean isMyFileType(@NotNull VirtualFile file);

  @Nullable
  public SyntaxHighlighter getHighlighter(@Nullable Project project, @Nullable VirtualFile virtualFile) {
    return null;
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "";
  }

  @Override
  public Icon getIcon() {
    return null;
  }

  @Override
  public boolean isBinary() {
    return true;
  }

  @Override
  public boolean isReadOnly() {
    return true;
  }
}
