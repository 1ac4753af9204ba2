// Stand-in for the host platform: FileEditorProvider (com.intellij.openapi.fileEditor), makes editors for the files it accepts.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

/**
 * Decides which files get an editor and creates it; by default state is read as the empty state
 * and never written.
 */
public interface FileEditorProvider {
  boolean accept(@NotNull Project project, @NotNull VirtualFile file);

  @NotNull
  FileEditor createEditor(@NotNull Project project, @NotNull VirtualFile file);

  default void disposeEditor(@NotNull FileEditor editor) {
    com.intellij.openapi.util.Disposer.dispose(editor);
  }

  @NotNull
  default FileEditorState readState(@NotNull Element sourceElement, @NotNull Project project, @NotNull VirtualFile file) {
    return FileEditorState.INSTANCE;
  }

  default void writeState(@NotNull FileEditorState state, @NotNull Project project, @NotNull Element targetElement) {
  }

  @NotNull
  String getEditorTypeId();

  @NotNull
  FileEditorPolicy getPolicy();
}
