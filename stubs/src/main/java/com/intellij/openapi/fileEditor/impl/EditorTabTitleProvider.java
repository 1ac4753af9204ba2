// Stand-in for the host platform: EditorTabTitleProvider (com.intellij.openapi.fileEditor.impl).
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.Nullable;

public interface EditorTabTitleProvider {
  /** The title of the editor tab of the file, or null for the usual one. */
  @Nullable
  String getEditorTabTitle(Project project, VirtualFile file);
}
