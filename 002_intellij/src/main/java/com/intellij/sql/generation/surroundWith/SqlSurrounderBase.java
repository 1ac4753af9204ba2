/*
 * Inserts given opening and closing strings around every block-selection range, commits the
 * document so the PSI sees the text, then moves each caret. Subclasses choose the strings and
 * whether carets land after the closing string or before the opening one.
 */
package com.intellij.sql.generation.surroundWith;

import com.intellij.codeInsight.generation.surroundWith.SurroundWithHandler;
import com.intellij.lang.surroundWith.Surrounder;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public abstract class SqlSurrounderBase implements Surrounder {
  @NotNull
  protected static TextRange surroundElementsWith(@NotNull Project project, @NotNull Editor editor,
                                                  @NotNull String open, @NotNull String close,
                                                  boolean caretAtEnd) {
    SelectionModel selectionModel = editor.getSelectionModel();
    // Starts and ends are read together before any insertion, so both arrays hold positions in the
    // original text.
    int[] blockStarts = selectionModel.getBlockSelectionStarts();
    int[] blockEnds = selectionModel.getBlockSelectionEnds();
    Document document = editor.getDocument();

    int offset = 0;
    // offset adds the length of all text inserted so far, which keeps later positions right only
    // if the ranges come in ascending order. For ranges [2,5] and [10,14] with "(" and ")",
    // inserts go at 2, 6, 12 and 17.
    for (int i = 0; i < blockStarts.length; i++) {
      document.insertString(blockStarts[i] + offset, open);
      offset += open.length();
      document.insertString(blockEnds[i] + offset, close);
      offset += close.length();
    }

    PsiDocumentManager manager = PsiDocumentManager.getInstance(project);

    // Commit before the file lookup and caret moves so the PSI matches the edited text.
    manager.commitDocument(editor.getDocument());
    PsiFile file = manager.getPsiFile(editor.getDocument());
    if (file == null) {
      // Without a PSI file a zero-length range is returned. For one range [2,5] with parentheses
      // it sits at 7 when caretAtEnd is true, and at 3 when it is false.
      return TextRange.from(caretAtEnd ? blockEnds[blockEnds.length - 1] + offset
                          : blockStarts[blockStarts.length - 1] + offset - close.length(), 0);
    }

    // The selection is dropped before the move so no selection is left at the new position.
    for (Caret caret : editor.getCaretModel().getAllCarets()) {
      int position = caretAtEnd ? caret.getSelectionEnd() + close.length()
                                : caret.getSelectionStart() - open.length();
      caret.removeSelection();
      caret.moveToOffset(position);
    }

    // The handler's shared marker is returned instead of a computed range, because the carets were
    // placed above.
    return SurroundWithHandler.CARET_IS_OK;
  }
}
