/*
 * Colors database editor tabs by reading the project's local color settings and asking
 * DatabaseColorManager for the file's color.
 */
package com.intellij.database.view;

import com.intellij.openapi.fileEditor.impl.EditorTabColorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseEditorTabColorProvider implements EditorTabColorProvider {
  @Nullable
  @Override
  public Color getEditorTabColor(@NotNull Project project, @NotNull VirtualFile file) {
    DatabaseColorManager.LocalColors state = DatabaseColorManager.getLocalColorManager(project).getState();
    // Both the general color switch and the editor-tab option must be on; otherwise null leaves
    // the tab uncolored.
    return state.useColors && state.inEditorTabs ? DatabaseColorManager.getColor(project, file, false) : null;
  }
}
