// Stand-in for the host platform: reacts to Backspace (backspaceHandlerDelegate).
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

public abstract class BackspaceHandlerDelegate {
  public abstract void beforeCharDeleted(char c, PsiFile file, Editor editor);

  public abstract boolean charDeleted(char c, PsiFile file, Editor editor);
}
