// Stand-in for the host platform: what is typed after a chosen completion item.
package com.intellij.codeInsight;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import org.jetbrains.annotations.NotNull;

public abstract class TailType {
  public static final TailType NONE = new TailType() {
    @Override
    public int processTail(@NotNull Editor editor, int tailOffset) {
      return tailOffset;
    }
  };
  public static final TailType SPACE = new CharTailType(' ');
  public static final TailType DOT = new CharTailType('.');
  public static final TailType COMMA = new CharTailType(',');
  public static final TailType SEMICOLON = new CharTailType(';');

  /** Inserts the tail at the offset and returns the offset after it. */
  public abstract int processTail(@NotNull Editor editor, int tailOffset);

  /** Types the character at the offset, over an equal one already there; returns the offset after it. */
  public static int insertChar(@NotNull Editor editor, int offset, char c) {
    Document document = editor.getDocument();
    CharSequence text = document.getCharsSequence();
    if (offset >= text.length() || text.charAt(offset) != c) {
      document.insertString(offset, String.valueOf(c));
    }
    editor.getCaretModel().moveToOffset(offset + 1);
    return offset + 1;
  }
}
