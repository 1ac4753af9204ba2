// Stand-in for the host platform: the extended editor interface.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.Editor;

import javax.swing.JComponent;

public interface EditorEx extends Editor {
  JComponent getComponent();

  /** Sets the highlighter that colours the text (kept only; nothing is drawn here). */
  default void setHighlighter(@org.jetbrains.annotations.NotNull com.intellij.openapi.editor.ex.util.LexerEditorHighlighter highlighter) {
    putUserData(com.intellij.openapi.editor.EditorFactory.HIGHLIGHTER_KEY, highlighter);
  }

  default void setEmbeddedIntoDialogWrapper(boolean b) {
  }

  default void setCaretVisible(boolean b) {
  }

  void setVerticalScrollbarVisible(boolean visible);

  void setContextMenuGroupId(String groupId);

  /** The component the text is drawn in. */
  default JComponent getContentComponent() { return getComponent(); }

  default boolean isDisposed() { return false; }

  /** The file of the editor's document, or null. */
  default com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
    return com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getFile(getDocument());
  }
}
