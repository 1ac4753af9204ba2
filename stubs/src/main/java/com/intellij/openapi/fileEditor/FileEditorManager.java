// Stand-in for the host platform: the open editors of a project: an editor over the file's document, at the place.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileEditorManager {
  private final Project myProject;

  protected FileEditorManager(Project project) {
    myProject = project;
  }

  @NotNull
  public static FileEditorManager getInstance(@NotNull Project project) {
    // A new manager is made on every call, unlike the platform's single manager per project, so
    // nothing is kept in its fields; what must last (the selected file, the provided editors) goes
    // into the project's user data.
    return new com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl(project);
  }

  /** The files open in editors: editors are not kept by this stand-in, so there are none. */
  @NotNull
  public com.intellij.openapi.vfs.VirtualFile[] getOpenFiles() {
    return com.intellij.openapi.vfs.VirtualFile.EMPTY_ARRAY;
  }

  @NotNull
  public FileEditor[] getAllEditors(@NotNull com.intellij.openapi.vfs.VirtualFile file) {
    // This is always empty in this stub, unlike the platform, which returns the file's open
    // editors. getSelectedEditor therefore always gives null here.
    return new FileEditor[0];
  }

  @NotNull
  public FileEditor[] getSelectedEditors() {
    return new FileEditor[0];
  }

  /** Whether the file is open in an editor tab; there are no editor tabs in this stand-in. */
  public boolean isFileOpen(@NotNull com.intellij.openapi.vfs.VirtualFile file) {
    for (com.intellij.openapi.vfs.VirtualFile open : getOpenFiles()) {
      if (open.equals(file)) return true;
    }
    return false;
  }

  /** All open editors; there are no editor tabs in this stand-in. */
  @NotNull
  public FileEditor[] getAllEditors() {
    return new FileEditor[0];
  }

  /** The editor of the file's selected tab, or null. */
  @Nullable
  public FileEditor getSelectedEditor(@NotNull com.intellij.openapi.vfs.VirtualFile file) {
    FileEditor[] editors = getAllEditors(file);
    return editors.length == 0 ? null : editors[0];
  }

  /** Shows a component below the editor (kept as the editor's user data here). */
  public void addBottomComponent(@NotNull FileEditor editor, @NotNull javax.swing.JComponent component) {
    editor.putUserData(BOTTOM_COMPONENT, component);
  }

  public void removeBottomComponent(@NotNull FileEditor editor, @NotNull javax.swing.JComponent component) {
    if (editor.getUserData(BOTTOM_COMPONENT) == component) editor.putUserData(BOTTOM_COMPONENT, null);
  }

  private static final com.intellij.openapi.util.Key<javax.swing.JComponent> BOTTOM_COMPONENT = com.intellij.openapi.util.Key.create("FileEditorManager.bottom");

  /**
   * Does nothing in this stub, unlike the platform, which closes the file's editors.
   */
  public void closeFile(@NotNull com.intellij.openapi.vfs.VirtualFile file) {
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  /** Opens the file of the descriptor and moves to its place. */
  @NotNull
  public java.util.List<FileEditor> openEditor(@NotNull OpenFileDescriptor descriptor, boolean focusEditor) {
    FileEditor[] editors = openFile(descriptor.getFile(), focusEditor);
    if (editors.length > 0) descriptor.navigate(focusEditor);
    return java.util.Arrays.asList(editors);
  }

  private static final com.intellij.openapi.util.Key<com.intellij.openapi.vfs.VirtualFile> SELECTED_FILE = com.intellij.openapi.util.Key.create("FileEditorManager.SELECTED_FILE");

  /** The file opened last with focus (the selected tab), or none. */
  @NotNull
  public com.intellij.openapi.vfs.VirtualFile[] getSelectedFiles() {
    com.intellij.openapi.vfs.VirtualFile file = myProject.getUserData(SELECTED_FILE);
    return file == null ? com.intellij.openapi.vfs.VirtualFile.EMPTY_ARRAY : new com.intellij.openapi.vfs.VirtualFile[]{file};
  }

  /** The editor of the selected tab; there are no editor tabs in this stand-in. */
  @Nullable
  public Editor getSelectedTextEditor() {
    return null;
  }

  @Nullable
  public Editor openTextEditor(@NotNull OpenFileDescriptor descriptor, boolean focusEditor) {
    Document document = FileDocumentManager.getInstance().getDocument(descriptor.getFile());
    if (document == null) return null;
    descriptor.navigate(focusEditor);
    Editor editor = new TextEditor(document, myProject);
    editor.getCaretModel().moveToOffset(Math.max(0, descriptor.getOffset()));
    return editor;
  }

  /** Opens the file; no window here, so there is no tab to search for an open one. */
  @NotNull
  public FileEditor[] openFile(@NotNull com.intellij.openapi.vfs.VirtualFile file, boolean focusEditor, boolean searchForOpen) {
    return openFile(file, focusEditor);
  }

  /** Opens the file in a text editor; with no UI the editor is kept by no window. */
  @NotNull
  public FileEditor[] openFile(@NotNull com.intellij.openapi.vfs.VirtualFile file, boolean focusEditor) {
    FileEditor[] provided = openInProvidedEditor(file, focusEditor);
    if (provided.length > 0) return provided;
    Document document = FileDocumentManager.getInstance().getDocument(file);
    if (document == null) return new FileEditor[0];
    if (focusEditor) myProject.putUserData(SELECTED_FILE, file);
    Editor editor = new TextEditor(document, myProject);
    return new FileEditor[]{new com.intellij.openapi.fileEditor.TextEditor() {
      private final com.intellij.openapi.util.UserDataHolderBase myData = new com.intellij.openapi.util.UserDataHolderBase();

      @NotNull
      @Override
      public Editor getEditor() {
        return editor;
      }

      @Override
      public <T> T getUserData(@NotNull com.intellij.openapi.util.Key<T> key) {
        return myData.getUserData(key);
      }

      @Override
      public <T> void putUserData(@NotNull com.intellij.openapi.util.Key<T> key, T value) {
        myData.putUserData(key, value);
      }

      @Override
      public void dispose() {
      }
    }};
  }

  // the editors made by the registered providers for the files open in this project (e.g. a table's data)
  private static final com.intellij.openapi.util.Key<java.util.Map<com.intellij.openapi.vfs.VirtualFile, FileEditor>> PROVIDED =
    com.intellij.openapi.util.Key.create("FileEditorManager.PROVIDED");

  /**
   * A file opens first in the editor of the first registered provider that accepts it and places its editor
   * before (or instead of) the text editor (e.g. a table's data), made once per file; none if no provider does.
   */
  @NotNull
  synchronized FileEditor[] openInProvidedEditor(@NotNull com.intellij.openapi.vfs.VirtualFile file, boolean focusEditor) {
    java.util.Map<com.intellij.openapi.vfs.VirtualFile, FileEditor> open = myProject.getUserData(PROVIDED);
    if (open == null) myProject.putUserData(PROVIDED, open = java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>()));
    for (FileEditorProvider provider : com.intellij.openapi.extensions.ExtensionPointName.<FileEditorProvider>create("com.intellij.fileEditorProvider").getExtensionList()) {
      boolean first = provider.getPolicy() == FileEditorPolicy.PLACE_BEFORE_DEFAULT_EDITOR || provider.getPolicy() == FileEditorPolicy.HIDE_DEFAULT_EDITOR;
      if (!open.containsKey(file) && !(first && provider.accept(myProject, file))) continue;
      if (focusEditor) myProject.putUserData(SELECTED_FILE, file);
      FileEditor editor = open.get(file);
      if (editor == null) {
        open.put(file, editor = provider.createEditor(myProject, file));
        // its tab is shown
        com.intellij.util.ui.update.UiNotifyConnector.shown(editor.getComponent());
      }
      return new FileEditor[]{editor};
    }
    return new FileEditor[0];
  }

  /** The editors the registered providers made for the files opened so far. */
  @NotNull
  public java.util.Collection<FileEditor> getProvidedEditors() {
    java.util.Map<com.intellij.openapi.vfs.VirtualFile, FileEditor> open = myProject.getUserData(PROVIDED);
    return open == null ? java.util.Collections.emptyList() : new java.util.ArrayList<>(open.values());
  }

  private static final class TextEditor extends UserDataHolderBase implements Editor {
    private final Document myDocument;
    private final Project myProject;

    TextEditor(Document document, Project project) {
      myDocument = document;
      myProject = project;
    }

    @NotNull
    @Override
    public Document getDocument() {
      return myDocument;
    }

    @Override
    public Project getProject() {
      return myProject;
    }
  }
}
