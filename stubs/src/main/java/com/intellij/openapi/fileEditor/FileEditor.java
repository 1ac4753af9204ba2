// Stand-in for the host platform: an editor open for a file.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.UserDataHolder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import java.beans.PropertyChangeListener;

public interface FileEditor extends UserDataHolder, Disposable {
  String PROP_MODIFIED = "modified";
  String PROP_VALID = "valid";

  /** The component of the editor (none for editors without a UI here). */
  default JComponent getComponent() {
    // The platform's FileEditor has no default for this and requires a non-null component; this
    // stub's default returns null.
    return null;
  }

  @Nullable
  default JComponent getPreferredFocusedComponent() {
    return getComponent();
  }

  @NotNull
  default String getName() {
    return "Editor";
  }

  @NotNull
  default FileEditorState getState(@NotNull FileEditorStateLevel level) {
    return FileEditorState.INSTANCE;
  }

  default void setState(@NotNull FileEditorState state) {
  }

  default boolean isModified() {
    return false;
  }

  default boolean isValid() {
    return true;
  }

  default void selectNotify() {
  }

  default void deselectNotify() {
  }

  default void addPropertyChangeListener(@NotNull PropertyChangeListener listener) {
  }

  default void removePropertyChangeListener(@NotNull PropertyChangeListener listener) {
  }
}
