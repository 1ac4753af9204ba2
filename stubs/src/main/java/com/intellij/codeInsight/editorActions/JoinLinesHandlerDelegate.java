// Stand-in for the host platform: a language's say in joining two lines (Ctrl+Shift+J).
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiFile;

public interface JoinLinesHandlerDelegate {
  int CANNOT_JOIN = -1;

  /** Joins the line ending at start with the one beginning at end; returns the caret offset or CANNOT_JOIN. */
  int tryJoinLines(Document document, PsiFile file, int start, int end);
}
