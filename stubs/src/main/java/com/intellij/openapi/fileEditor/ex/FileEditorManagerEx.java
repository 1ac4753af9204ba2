// Stand-in for the host platform: FileEditorManagerEx, the extended editor-manager API (editor windows and splitters).
// There are no editor windows here: no current window and no composites.
package com.intellij.openapi.fileEditor.ex;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.impl.EditorWindow;
import com.intellij.openapi.fileEditor.impl.EditorWithProviderComposite;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import java.util.Collections;
import java.util.List;

public abstract class FileEditorManagerEx extends FileEditorManager {
  protected FileEditorManagerEx(Project project) {
    super(project);
  }

  public static FileEditorManagerEx getInstanceEx(Project project) {
    return (FileEditorManagerEx)getInstance(project);
  }

  /** Repaints the tab titles and icons of the file. */
  public void updateFilePresentation(VirtualFile file) { }

  public EditorWindow getCurrentWindow() { return null; }

  public VirtualFile getCurrentFile() { return null; }

  /** The editors of the file (none are kept here). */
  public FileEditor[] getEditors(VirtualFile file) { return getAllEditors(file); }

  /** The file an editor shows, or null. */
  public VirtualFile getFile(FileEditor editor) { return null; }

  public Splitters getSplitters() { return new Splitters(); }

  /** The editor windows of the frame. */
  public static class Splitters {
    public List<EditorWithProviderComposite> findEditorComposites(VirtualFile file) { return Collections.emptyList(); }
  }
}
