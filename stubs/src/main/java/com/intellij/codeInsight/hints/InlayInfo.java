// Stand-in for the host platform: one parameter hint: its text and the offset it is shown at.
package com.intellij.codeInsight.hints;

import org.jetbrains.annotations.NotNull;

public class InlayInfo {
  private final String myText;
  private final int myOffset;

  public InlayInfo(@NotNull String text, int offset) {
    myText = text;
    myOffset = offset;
  }

  @NotNull
  public String getText() {
    return myText;
  }

  public int getOffset() {
    return myOffset;
  }
}
