// Stand-in for the host platform: the handlers of the editor actions. The stand-in has the text-editing ones
// (EditorEnter, EditorBackSpace), working on the document at the caret.
package com.intellij.openapi.editor.actionSystem;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EditorActionManager {
  private static final EditorActionManager INSTANCE = new EditorActionManager();

  @NotNull
  public static EditorActionManager getInstance() {
    return INSTANCE;
  }

  @Nullable
  public EditorActionHandler getActionHandler(@NotNull String actionId) {
    switch (actionId) {
      case "EditorEnter":
        return new EditorActionHandler() {
          @Override
          protected void doExecute(@NotNull Editor editor, DataContext dataContext) {
            // Inserts a bare line break at the caret, unlike the platform's Enter handler, which
            // also indents the new line.
            int offset = editor.getCaretModel().getOffset();
            editor.getDocument().insertString(offset, "\n");
            editor.getCaretModel().moveToOffset(offset + 1);
          }
        };
      case "EditorBackSpace":
        return new EditorActionHandler() {
          @Override
          protected void doExecute(@NotNull Editor editor, DataContext dataContext) {
            int offset = editor.getCaretModel().getOffset();
            if (offset > 0) {
              editor.getDocument().deleteString(offset - 1, offset);
              editor.getCaretModel().moveToOffset(offset - 1);
            }
          }
        };
      default:
        return null;
    }
  }
}
