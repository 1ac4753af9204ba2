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
}
