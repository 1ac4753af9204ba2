// Stand-in for the host platform: RefactoringUIUtil (com.intellij.refactoring.util).
package com.intellij.refactoring.util;

public class RefactoringUIUtil {
  /** Selects the whole text of the editor whenever it gains the focus. */
  public static final com.intellij.ui.EditorSettingsProvider SELECT_ALL_ON_FOCUS = editor -> editor.addFocusListener(
    new com.intellij.openapi.editor.ex.FocusChangeListener() {
      @Override
      public void focusGained(com.intellij.openapi.editor.Editor e) {
        e.getSelectionModel().setSelection(0, e.getDocument().getTextLength());
      }

      @Override
      public void focusLost(com.intellij.openapi.editor.Editor e) {
      }
    });
}
