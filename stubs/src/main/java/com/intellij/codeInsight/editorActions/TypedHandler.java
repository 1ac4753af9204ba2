// Stand-in for the host platform: the default typing behaviour.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileTypes.FileType;
import org.jetbrains.annotations.NotNull;

public class TypedHandler {
  /** Types over a closing character that is already at the caret; true when it did. */
  public static boolean handleRParen(@NotNull Editor editor, @NotNull FileType fileType, char charTyped) {
    int offset = editor.getCaretModel().getOffset();
    CharSequence text = editor.getDocument().getCharsSequence();
    if (offset < text.length() && text.charAt(offset) == charTyped) {
      editor.getCaretModel().moveToOffset(offset + 1);
      return true;
    }
    return false;
  }
}
