// Stand-in for the host platform: the extended editor interface.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.Editor;

import javax.swing.JComponent;

public interface EditorEx extends Editor {
  JComponent getComponent();

  /** Sets the highlighter that colours the text (kept only; nothing is drawn here). */
  default void setHighlighter(@org.jetbrains.annotations.NotNull com.intellij.openapi.editor.highlighter.EditorHighlighter highlighter) {
    putUserData(com.intellij.openapi.editor.EditorFactory.HIGHLIGHTER_KEY, highlighter);
  }

  /** The highlighter set last (an empty one when none was set). */
  @org.jetbrains.annotations.NotNull
  default com.intellij.openapi.editor.highlighter.EditorHighlighter getHighlighter() {
    com.intellij.openapi.editor.highlighter.EditorHighlighter highlighter = getUserData(com.intellij.openapi.editor.EditorFactory.HIGHLIGHTER_KEY);
    return highlighter != null ? highlighter : new com.intellij.openapi.editor.ex.util.EmptyEditorHighlighter();
  }

  /**
   * These three do nothing here; in the platform they change the editor, and one-line mode also
   * changes what Enter does.
   */
  default void setEmbeddedIntoDialogWrapper(boolean b) {
  }

  default void setCaretVisible(boolean b) {
  }

  default void setOneLineMode(boolean oneLineMode) {
  }

  void setVerticalScrollbarVisible(boolean visible);

  default void setHorizontalScrollbarVisible(boolean visible) {
  }

  void setContextMenuGroupId(String groupId);

  /** The component the text is drawn in. */
  default JComponent getContentComponent() { return getComponent(); }

  /** A header that stays when the ordinary header is replaced (kept as user data here). */
  default JComponent getPermanentHeaderComponent() { return getUserData(EditorHeaderKeys.PERMANENT_HEADER); }

  default void setPermanentHeaderComponent(JComponent component) { putUserData(EditorHeaderKeys.PERMANENT_HEADER, component); }

  /** Sets the background of the text (null for the scheme's one). */
  default void setBackgroundColor(java.awt.Color color) {
    putUserData(EditorHeaderKeys.BACKGROUND, color);
    JComponent component = getContentComponent();
    if (component != null) component.setBackground(color);
  }

  /**
   * Always false here; the platform's editor returns true once it has been released.
   */
  default boolean isDisposed() { return false; }

  /** Makes the editor show its document only (no typing). */
  default void setViewer(boolean isViewer) { putUserData(EditorHeaderKeys.VIEWER, isViewer); }

  @Override
  default boolean isViewer() { return Boolean.TRUE.equals(getUserData(EditorHeaderKeys.VIEWER)); }

  /** The background of the text. */
  default java.awt.Color getBackgroundColor() {
    java.awt.Color color = getUserData(EditorHeaderKeys.BACKGROUND);
    return color != null ? color : getColorsScheme().getDefaultBackground();
  }

  default void setBorder(@org.jetbrains.annotations.Nullable javax.swing.border.Border border) {
    JComponent component = getComponent();
    if (component != null) component.setBorder(border);
  }

  /** The file of the editor's document, or null. */
  default com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
    return com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getFile(getDocument());
  }

  @org.jetbrains.annotations.NotNull
  @Override
  default MarkupModelEx getMarkupModel() {
    return (MarkupModelEx)Editor.super.getMarkupModel();
  }

  /** Tells the listener when the content component gains or loses the focus. */
  default void addFocusListener(@org.jetbrains.annotations.NotNull FocusChangeListener listener) {
    JComponent component = getContentComponent();
    if (component == null) return;
    component.addFocusListener(new java.awt.event.FocusListener() {
      @Override
      public void focusGained(java.awt.event.FocusEvent e) {
        listener.focusGained(EditorEx.this);
      }

      @Override
      public void focusLost(java.awt.event.FocusEvent e) {
        listener.focusLost(EditorEx.this);
      }
    });
  }
}
