// Stand-in for the host platform: EditorTabbedContainer (com.intellij.openapi.fileEditor.impl).
package com.intellij.openapi.fileEditor.impl;

public class EditorTabbedContainer {
  /** The title of the editor tab of the file: here its presentable name. */
  @org.jetbrains.annotations.NotNull
  public static String calcTabTitle(@org.jetbrains.annotations.NotNull com.intellij.openapi.project.Project project,
                                    @org.jetbrains.annotations.NotNull com.intellij.openapi.vfs.VirtualFile file) {
    return file.getPresentableName();
  }
}
