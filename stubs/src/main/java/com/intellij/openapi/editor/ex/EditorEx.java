// Stand-in for the host platform: the extended editor interface.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.Editor;

import javax.swing.JComponent;

public interface EditorEx extends Editor {
  JComponent getComponent();

  void setVerticalScrollbarVisible(boolean visible);

  void setContextMenuGroupId(String groupId);
}
