// Stand-in for the host platform: PerspectiveFileEditorProvider, gives files a form editor tab, ordered by weight.
package com.intellij.util.xml.ui;

import com.intellij.openapi.fileEditor.WeighedFileEditorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public abstract class PerspectiveFileEditorProvider extends WeighedFileEditorProvider {
  @Override
  @NotNull
  public abstract PerspectiveFileEditor createEditor(@NotNull Project project, @NotNull VirtualFile file);

  public boolean isDumbAware() {
    return false;
  }

  @NotNull
  @Override
  public String getEditorTypeId() {
    return getClass().getName();
  }

  @NotNull
  @Override
  public com.intellij.openapi.fileEditor.FileEditorPolicy getPolicy() {
    return com.intellij.openapi.fileEditor.FileEditorPolicy.PLACE_AFTER_DEFAULT_EDITOR;
  }
}
