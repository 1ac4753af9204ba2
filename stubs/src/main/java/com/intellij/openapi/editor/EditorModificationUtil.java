// Stand-in for the host platform: edits at an editor's caret.
package com.intellij.openapi.editor;

import org.jetbrains.annotations.NotNull;

public final class EditorModificationUtil {
  private EditorModificationUtil() {
  }

  public static void insertStringAtCaret(@NotNull Editor editor, @NotNull String s) {
    insertStringAtCaret(editor, s, false, s.length());
  }

  public static void insertStringAtCaret(@NotNull Editor editor, @NotNull String s, boolean toProcessOverwriteMode) {
    insertStringAtCaret(editor, s, toProcessOverwriteMode, s.length());
  }

  public static void insertStringAtCaret(@NotNull Editor editor, @NotNull String s, boolean toProcessOverwriteMode, boolean toMoveCaret) {
    insertStringAtCaret(editor, s, toProcessOverwriteMode, toMoveCaret ? s.length() : 0);
  }

  /** Inserts the text at the caret and moves the caret the given number of characters on. */
  public static void insertStringAtCaret(@NotNull Editor editor, @NotNull String s, boolean toProcessOverwriteMode, int caretShift) {
    // toProcessOverwriteMode is ignored and the text is always inserted; the platform types over
    // characters in overwrite mode.
    SelectionModel selection = editor.getSelectionModel();
    int offset = editor.getCaretModel().getOffset();
    if (selection.hasSelection()) {
      editor.getDocument().deleteString(selection.getSelectionStart(), selection.getSelectionEnd());
      offset = selection.getSelectionStart();
      selection.removeSelection();
    }
    editor.getDocument().insertString(offset, s);
    editor.getCaretModel().moveToOffset(offset + caretShift);
  }

  /** Moves the caret the given number of characters (negative: back), within the document. */
  public static void moveCaretRelatively(@NotNull Editor editor, int caretShift) {
    CaretModel caretModel = editor.getCaretModel();
    int offset = Math.max(0, Math.min(editor.getDocument().getTextLength(), caretModel.getOffset() + caretShift));
    caretModel.moveToOffset(offset);
  }

  /** The spaces that fill the virtual space before the caret column. */
  @NotNull
  public static String calcStringToFillVirtualSpace(@NotNull Editor editor, int afterLineEnd) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < afterLineEnd; i++) sb.append(' ');
    return sb.toString();
  }
}
