// Stand-in for the host platform: HintManager (com.intellij.codeInsight.hint), small hints shown in editors.
package com.intellij.codeInsight.hint;

import com.intellij.openapi.editor.Editor;

import org.jetbrains.annotations.NotNull;

public class HintManager {
  private static final HintManager INSTANCE = new HintManager();
  private String myLastHint;

  @NotNull
  public static HintManager getInstance() {
    return INSTANCE;
  }

  /** Shows the text by the caret (remembered only here). */
  public void showErrorHint(@NotNull Editor editor, @NotNull String text) {
    myLastHint = text;
  }

  public static final short ABOVE = 1;
  public static final short UNDER = 2;

  /** Shows the text at the given position relative to the caret (remembered only here). */
  public void showErrorHint(@NotNull Editor editor, @NotNull String text, short position) {
    myLastHint = text;
  }

  public void showInformationHint(@NotNull Editor editor, @NotNull String text) {
    myLastHint = text;
  }
}
