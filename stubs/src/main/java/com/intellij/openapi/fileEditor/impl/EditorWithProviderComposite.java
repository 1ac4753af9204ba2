// Stand-in for the host platform: EditorWithProviderComposite, the editors shown in one editor tab.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.fileEditor.FileEditor;

public abstract class EditorWithProviderComposite {
  public abstract FileEditor[] getEditors();

  public abstract void setDisplayName(FileEditor editor, String name);

  /** The editor of the selected tab with its provider; here the first editor, without a provider. */
  public com.intellij.openapi.util.Pair<FileEditor, Object> getSelectedEditorWithProvider() {
    FileEditor[] editors = getEditors();
    return com.intellij.openapi.util.Pair.create(editors.length == 0 ? null : editors[0], null);
  }
}
