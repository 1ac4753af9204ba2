// Stand-in for the host platform: EditorWindow, one pane of editor tabs.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.actionSystem.DataKey;

public abstract class EditorWindow {
  public static final DataKey<EditorWindow> DATA_KEY = DataKey.create("editorWindow");

  public abstract EditorWithProviderComposite getSelectedEditor();

  /** Splits the window and opens the file in the new half; returns the new window, or null when nothing was split. */
  public EditorWindow split(int orientation, boolean forceSplit, com.intellij.openapi.vfs.VirtualFile virtualFile, boolean focusNew) {
    // Never splits; always null here.
    return null;
  }
}
