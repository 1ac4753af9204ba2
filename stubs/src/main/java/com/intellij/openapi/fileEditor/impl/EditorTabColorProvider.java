// Stand-in for the host platform: EditorTabColorProvider (com.intellij.openapi.fileEditor.impl), the colour of an editor tab.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Color;

public interface EditorTabColorProvider {
  /** The colour of the file's tab, or null for the usual one. */
  @Nullable
  Color getEditorTabColor(@NotNull Project project, @NotNull VirtualFile file);
}
