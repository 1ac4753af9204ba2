// Stand-in for the host platform: the history of places and files edited in a project. The stand-in keeps no edit
// history, so no file counts as recently changed.
package com.intellij.openapi.fileEditor.ex;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public abstract class IdeDocumentHistory {
  private static final IdeDocumentHistory INSTANCE = new IdeDocumentHistory() {
  };

  @NotNull
  public static IdeDocumentHistory getInstance(@NotNull Project project) {
    // Shared by all projects, not per project.
    return INSTANCE;
  }

  /** The files changed lately, most recent last. */
  @NotNull
  public VirtualFile[] getChangedFiles() {
    return VirtualFile.EMPTY_ARRAY;
  }

  /** Marks the caret's place as a place of change; no history is kept here. */
  public void includeCurrentPlaceAsChangePlace() {
  }
}
