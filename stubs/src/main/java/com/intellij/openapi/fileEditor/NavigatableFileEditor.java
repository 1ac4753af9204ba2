// Stand-in for the host platform: NavigatableFileEditor (com.intellij.openapi.fileEditor).
package com.intellij.openapi.fileEditor;

import com.intellij.pom.Navigatable;
import org.jetbrains.annotations.NotNull;

/**
 * A file editor that can move to navigation targets.
 */
public interface NavigatableFileEditor extends com.intellij.openapi.fileEditor.FileEditor {
  boolean canNavigateTo(@NotNull Navigatable navigatable);

  void navigateTo(@NotNull Navigatable navigatable);
}
