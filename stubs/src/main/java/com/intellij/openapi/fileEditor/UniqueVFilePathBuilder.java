// Stand-in for the host platform: UniqueVFilePathBuilder, a title for a file that tells it apart from same-named files
// (here: the file name, with the parent folder's name when the file is not at a root).
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class UniqueVFilePathBuilder {
  private static final UniqueVFilePathBuilder INSTANCE = new UniqueVFilePathBuilder();

  public static UniqueVFilePathBuilder getInstance() { return INSTANCE; }

  public String getUniqueVirtualFilePath(Project project, VirtualFile file) {
    VirtualFile parent = file.getParent();
    return parent == null || parent.getName().isEmpty() ? file.getName() : parent.getName() + "/" + file.getName();
  }

  public String getUniqueVirtualFilePathWithinOpenedFileEditors(Project project, VirtualFile file) {
    // Only the name, without the platform's disambiguation.
    return file.getName();
  }
}
