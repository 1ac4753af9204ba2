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
    return new com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl(project);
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

  /** Opens the file in a text editor; with no UI the editor is kept by no window. */
  @NotNull
  public FileEditor[] openFile(@NotNull com.intellij.openapi.vfs.VirtualFile file, boolean focusEditor) {
    Document document = FileDocumentManager.getInstance().getDocument(file);
    if (document == null) return new FileEditor[0];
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
