// Stand-in for the host platform: FileEditorSelectInContext (com.intellij.ide), "select in" from a file editor.
package com.intellij.ide;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileEditorSelectInContext implements SelectInContext {
  private final FileEditor myEditor;
  private final PsiFile myFile;

  public FileEditorSelectInContext(@NotNull FileEditor editor, @NotNull PsiFile file) {
    myEditor = editor;
    myFile = file;
  }

  @NotNull
  @Override
  public Project getProject() {
    return myFile.getProject();
  }

  @NotNull
  @Override
  public VirtualFile getVirtualFile() {
    return myFile.getViewProvider().getVirtualFile();
  }

  @Nullable
  @Override
  public Object getSelectorInFile() {
    return myFile;
  }

  @NotNull
  public FileEditor getFileEditor() {
    return myEditor;
  }

  /** The element at the caret of a text editor (or the one before it), or null. */
  @Nullable
  public PsiElement getElementAtCaret(boolean orPreviousElement) {
    if (!(myEditor instanceof TextEditor)) return null;
    Editor editor = ((TextEditor)myEditor).getEditor();
    int offset = editor.getCaretModel().getOffset();
    PsiElement element = myFile.findElementAt(offset);
    if (element == null && orPreviousElement && offset > 0) element = myFile.findElementAt(offset - 1);
    return element;
  }
}
