// Stand-in for the host platform: EditorUtil (com.intellij.openapi.editor.ex.util).
package com.intellij.openapi.editor.ex.util;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.TextEditor;
import org.jetbrains.annotations.Nullable;

public class EditorUtil {
  /** Whether the editor shows a file (rather than a console, a preview or a text field). */
  public static boolean isRealFileEditor(@Nullable Editor editor) {
    return editor != null && com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getFile(editor.getDocument()) != null;
  }

  /** The selected range, or the empty range at the caret when nothing is selected. */
  @org.jetbrains.annotations.NotNull
  public static com.intellij.openapi.util.TextRange getSelectionInAnyMode(@org.jetbrains.annotations.NotNull Editor editor) {
    com.intellij.openapi.editor.SelectionModel selection = editor.getSelectionModel();
    if (selection.hasSelection()) return new com.intellij.openapi.util.TextRange(selection.getSelectionStart(), selection.getSelectionEnd());
    int offset = editor.getCaretModel().getOffset();
    return new com.intellij.openapi.util.TextRange(offset, offset);
  }

  /** The extended editor of a text file editor, or null. */
  @Nullable
  public static EditorEx getEditorEx(@Nullable FileEditor fileEditor) {
    Editor editor = fileEditor instanceof TextEditor ? ((TextEditor)fileEditor).getEditor() : null;
    return editor instanceof EditorEx ? (EditorEx)editor : null;
  }
}
