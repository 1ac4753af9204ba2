// Stand-in for the host platform: a text editor on a document.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Editor extends UserDataHolder {
  @NotNull
  Document getDocument();

  /** The Swing component of the editor (null for editors without one). */
  @Nullable
  default javax.swing.JComponent getComponent() {
    return null;
  }

  /** The colour scheme of the editor (the global one here). */
  @NotNull
  default com.intellij.openapi.editor.colors.EditorColorsScheme getColorsScheme() {
    return com.intellij.openapi.editor.colors.EditorColorsManager.getInstance().getGlobalScheme();
  }

  /** The display settings of this editor. */
  @NotNull
  default EditorSettings getSettings() {
    com.intellij.openapi.util.Key<EditorSettings> key = EditorFactory.SETTINGS_KEY;
    EditorSettings settings = getUserData(key);
    if (settings == null) {
      settings = new EditorSettings();
      putUserData(key, settings);
    }
    return settings;
  }

  @Nullable
  Project getProject();

  /** The caret of the editor; the stand-in keeps it in the editor's user data. */
  @NotNull
  default CaretModel getCaretModel() {
    CaretModel model = getUserData(com.intellij.openapi.editor.impl.CaretModelImpl.KEY);
    if (model == null) {
      model = new com.intellij.openapi.editor.impl.CaretModelImpl(this);
      putUserData(com.intellij.openapi.editor.impl.CaretModelImpl.KEY, model);
    }
    return model;
  }

  /** Scrolling; the stand-in has no viewport, so a scroll request changes nothing. */
  @NotNull
  default ScrollingModel getScrollingModel() {
    return scrollType -> { };
  }

  /** The selection of the editor; the stand-in keeps it in the editor's user data. */
  @NotNull
  default SelectionModel getSelectionModel() {
    SelectionModel model = getUserData(com.intellij.openapi.editor.impl.SelectionModelImpl.KEY);
    if (model == null) {
      model = new com.intellij.openapi.editor.impl.SelectionModelImpl();
      putUserData(com.intellij.openapi.editor.impl.SelectionModelImpl.KEY, model);
    }
    return model;
  }

  /**
   * Columns count characters here, so a tab is one column; the platform's logical column expands
   * tabs by the tab size.
   */
  @NotNull
  default LogicalPosition offsetToLogicalPosition(int offset) {
    Document document = getDocument();
    int line = document.getLineNumber(offset);
    return new LogicalPosition(line, offset - document.getLineStartOffset(line));
  }

  default int logicalPositionToOffset(@NotNull LogicalPosition position) {
    Document document = getDocument();
    if (position.line >= document.getLineCount()) return document.getTextLength();
    return Math.min(document.getLineStartOffset(position.line) + position.column, document.getLineEndOffset(position.line));
  }

  /** The component the text is drawn in. */
  default javax.swing.JComponent getContentComponent() {
    return getComponent();
  }

  /** The highlighters of this editor; the stand-in keeps the model in the editor's user data. */
  @NotNull
  default com.intellij.openapi.editor.markup.MarkupModel getMarkupModel() {
    com.intellij.openapi.editor.ex.MarkupModelEx model = getUserData(com.intellij.openapi.editor.impl.MarkupModelImpl.KEY);
    if (model == null) {
      model = new com.intellij.openapi.editor.impl.MarkupModelImpl(getDocument());
      putUserData(com.intellij.openapi.editor.impl.MarkupModelImpl.KEY, model);
    }
    return model;
  }

  /** Mouse listeners of this editor; the stand-in keeps them in the editor's user data. */
  default void addEditorMouseListener(@NotNull com.intellij.openapi.editor.event.EditorMouseListener listener) {
    java.util.List<com.intellij.openapi.editor.event.EditorMouseListener> listeners = getUserData(EditorFactory.MOUSE_LISTENERS_KEY);
    if (listeners == null) {
      listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
      putUserData(EditorFactory.MOUSE_LISTENERS_KEY, listeners);
    }
    listeners.add(listener);
  }

  default void removeEditorMouseListener(@NotNull com.intellij.openapi.editor.event.EditorMouseListener listener) {
    java.util.List<com.intellij.openapi.editor.event.EditorMouseListener> listeners = getUserData(EditorFactory.MOUSE_LISTENERS_KEY);
    if (listeners != null) listeners.remove(listener);
  }

  /** The point of the position in the content component, for a monospaced font of the line height here. */
  @NotNull
  default java.awt.Point visualPositionToXY(@NotNull VisualPosition position) {
    javax.swing.JComponent component = getContentComponent();
    java.awt.FontMetrics metrics = component == null ? null : component.getFontMetrics(getColorsScheme().getFont(
      com.intellij.openapi.editor.colors.EditorFontType.PLAIN));
    int charWidth = metrics == null ? 7 : metrics.charWidth('m');
    int lineHeight = metrics == null ? 16 : metrics.getHeight();
    return new java.awt.Point(position.column * charWidth, position.line * lineHeight);
  }

  /** Whether the editor shows a single line (as a text field does). */
  /** Whether the editor only shows its document (no typing). */
  default boolean isViewer() {
    return false;
  }

  default boolean isOneLineMode() {
    return false;
  }

  /** Whether the editor has been released. */
  default boolean isDisposed() {
    return false;
  }

  /** Shows a component above the text (kept as user data here). */
  default void setHeaderComponent(@Nullable javax.swing.JComponent header) {
    putUserData(EditorHeaderKeys.HEADER, header);
  }

  @Nullable
  default javax.swing.JComponent getHeaderComponent() {
    return getUserData(EditorHeaderKeys.HEADER);
  }

  /** Keys of the header components an editor keeps. */
  final class EditorHeaderKeys {
    public static final com.intellij.openapi.util.Key<javax.swing.JComponent> HEADER = com.intellij.openapi.util.Key.create("Editor.header");
    public static final com.intellij.openapi.util.Key<javax.swing.JComponent> PERMANENT_HEADER = com.intellij.openapi.util.Key.create("Editor.permanentHeader");
    public static final com.intellij.openapi.util.Key<java.awt.Color> BACKGROUND = com.intellij.openapi.util.Key.create("Editor.background");
    public static final com.intellij.openapi.util.Key<Boolean> VIEWER = com.intellij.openapi.util.Key.create("Editor.viewer");

    private EditorHeaderKeys() {
    }
  }
}
