// Stand-in for the host platform: the live template context of the files of one file type.
package com.intellij.codeInsight.template;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public abstract class FileTypeBasedContextType extends TemplateContextType {
  private final FileType myFileType;

  protected FileTypeBasedContextType(@NotNull String id, @NotNull String presentableName, @NotNull FileType fileType) {
    super(id, presentableName);
    myFileType = fileType;
  }

  @Override
  public boolean isInContext(@NotNull PsiFile file, int offset) {
    return myFileType.equals(file.getFileType());
  }
}
