// Stand-in for the host platform: a popup list of choices. With no UI in the stand-in, it is shown and left unchosen.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.editor.Editor;
import org.jetbrains.annotations.NotNull;

public interface ListPopup extends JBPopup {
  @NotNull
  PopupStep<?> getListStep();

  void showInBestPositionFor(@NotNull Editor editor);

  /** Shows the popup near the component or editor of the context (the stand-in has no UI: nothing is shown). */
  default void showInBestPositionFor(@NotNull com.intellij.openapi.actionSystem.DataContext dataContext) {
  }

  /** Shows the popup at the point (the stand-in has no UI: nothing is shown). */
  default void show(@NotNull com.intellij.ui.awt.RelativePoint point) {
  }
}
