// Stand-in for the host platform: EditorWithProviderComposite, the editors shown in one editor tab.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.fileEditor.FileEditor;

public abstract class EditorWithProviderComposite {
  public abstract FileEditor[] getEditors();

  public abstract void setDisplayName(FileEditor editor, String name);
}
