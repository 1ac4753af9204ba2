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

  void addListener(@NotNull JBPopupListener listener);

  void removeListener(@NotNull JBPopupListener listener);
}
