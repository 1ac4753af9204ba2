package com.intellij.database.view.ui;

import com.intellij.database.run.ui.ErrorNotificationPanel;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * Wraps a content panel (added at CENTER by the caller) and shows reported errors in a bar above
 * it; a new error replaces the shown one, and the bar's close button removes it.
 */
public class ErrorNotificationWrapperPanel extends JPanel {
  private JComponent myError;

  public ErrorNotificationWrapperPanel() {
    super(new BorderLayout());
  }

  public void reportError(@NotNull String message) {
    // The old bar is removed first; adding another at NORTH would otherwise leave the old one a
    // child of the panel.
    clearError();
    myError = ErrorNotificationPanel.create(message, null, this).addCloseButton(this::clearError).build();
    add(myError, BorderLayout.NORTH);
    revalidate();
    repaint();
  }

  public void clearError() {
    // Does nothing when no bar is shown, so the close button and a later reportError may both call
    // it.
    if (myError == null) return;
    remove(myError);
    myError = null;
    revalidate();
    repaint();
  }
}
