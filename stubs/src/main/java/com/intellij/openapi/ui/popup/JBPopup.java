// Stand-in for the host platform: a lightweight popup window.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.Disposable;
import com.intellij.ui.awt.RelativePoint;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.InputEvent;

public interface JBPopup extends Disposable {
  @NotNull
  JComponent getContent();

  void show(@NotNull RelativePoint point);

  /** Shows the popup just below the component's lower left corner. */
  default void showUnderneathOf(@NotNull java.awt.Component component) {
    show(new RelativePoint(component, new java.awt.Point(0, component.getHeight())));
  }

  boolean isVisible();

  boolean isDisposed();

  void setSize(@NotNull Dimension size);

  void setLocation(@NotNull Point screenPoint);

  void setFinalRunnable(@Nullable Runnable runnable);

  void closeOk(@Nullable InputEvent e);

  void cancel();

  /** Shows the popup in the middle of the focused window (nowhere without one). */
  default void showInFocusCenter() {
  }

  /** Shows the popup in the middle of the project's window (see showInFocusCenter). */
  default void showCenteredInCurrentWindow(@NotNull com.intellij.openapi.project.Project project) {
    // showInFocusCenter shows nothing by default here, so neither does this unless overridden; the
    // platform centres the popup.
    showInFocusCenter();
  }

  /** The smallest size the popup may take (not enforced here). */
  default void setMinimumSize(@Nullable Dimension size) {
  }

  /** Whether the popup takes the focus when shown (kept only here). */
  default void setRequestFocus(boolean requestFocus) {
  }

  void addListener(@NotNull JBPopupListener listener);

  void removeListener(@NotNull JBPopupListener listener);

  /** Shows the popup over the context component of the data context, or nowhere when there is none. */
  default void showInBestPositionFor(@NotNull com.intellij.openapi.actionSystem.DataContext dataContext) {
    java.awt.Component component = com.intellij.openapi.actionSystem.PlatformDataKeys.CONTEXT_COMPONENT.getData(dataContext);
    if (component != null) showUnderneathOf(component);
  }
}
