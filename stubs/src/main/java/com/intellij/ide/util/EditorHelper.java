// Stand-in for the host platform: EditorHelper, opens an element's file in a text editor at the element.
package com.intellij.ide.util;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class EditorHelper {
  private EditorHelper() {
  }

  /** The editor of the element's file, or null when the element has no file. */
  public static Editor openInEditor(PsiElement element) {
    PsiFile file = element.getContainingFile();
    VirtualFile virtualFile = file == null ? null : file.getVirtualFile();
    if (virtualFile == null) return null;
    int offset = element instanceof PsiFile ? 0 : element.getTextOffset();
    return FileEditorManager.getInstance(element.getProject()).openTextEditor(new OpenFileDescriptor(element.getProject(), virtualFile, offset), true);
  }
}
