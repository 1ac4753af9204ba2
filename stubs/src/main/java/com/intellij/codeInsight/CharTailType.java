// Stand-in for the host platform: a tail of one character.
package com.intellij.codeInsight;

import com.intellij.openapi.editor.Editor;
import org.jetbrains.annotations.NotNull;

public class CharTailType extends TailType {
  private final char myChar;

  public CharTailType(char c) {
    myChar = c;
  }

  @Override
  public int processTail(@NotNull Editor editor, int tailOffset) {
    return insertChar(editor, tailOffset, myChar);
  }

  @Override
  public String toString() {
    return "CharTailType:'" + myChar + "'";
  }
}
