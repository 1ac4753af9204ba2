// Stand-in for the host platform: builds a popup as an undecorated Swing window holding the title, the
// setting buttons and the content.
package com.intellij.ui.popup;

import com.intellij.openapi.ui.popup.ComponentPopupBuilder;
import com.intellij.openapi.ui.popup.IconButton;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupListener;
import com.intellij.openapi.ui.popup.LightweightWindowEvent;
import com.intellij.ui.awt.RelativePoint;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Only the title, setting buttons, minimum size and focus component take effect; the other setters
 * return the builder and change nothing, whereas the platform's builder applies border, shadow,
 * focus, moving, resizing and the cancel rules to the popup.
 */
public class ComponentPopupBuilderImpl implements ComponentPopupBuilder {
  private final JComponent myContent;
  private final JComponent myFocusComponent;
  private String myTitle;
  private Component mySettingButtons;
  private Dimension myMinSize;

  public ComponentPopupBuilderImpl(@NotNull JComponent content, @Nullable JComponent focusComponent) {
    myContent = content;
    myFocusComponent = focusComponent;
  }

  public ComponentPopupBuilder setTitle(@Nullable String title) { myTitle = title; return this; }
  public ComponentPopupBuilder setSettingButtons(@NotNull Component button) { mySettingButtons = button; return this; }
  public ComponentPopupBuilder setShowBorder(boolean show) { return this; }
  public ComponentPopupBuilder setShowShadow(boolean show) { return this; }
  public ComponentPopupBuilder setRequestFocus(boolean requestFocus) { return this; }
  public ComponentPopupBuilder setFocusable(boolean focusable) { return this; }
  public ComponentPopupBuilder setFocusOwners(@NotNull Component[] focusOwners) { return this; }
  public ComponentPopupBuilder setLocateWithinScreenBounds(boolean within) { return this; }
  public ComponentPopupBuilder setCancelOnOtherWindowOpen(boolean cancel) { return this; }
  public ComponentPopupBuilder setMovable(boolean movable) { return this; }
  public ComponentPopupBuilder setResizable(boolean resizable) { return this; }
  public ComponentPopupBuilder setCancelOnWindowDeactivation(boolean cancel) { return this; }
  public ComponentPopupBuilder setCancelOnClickOutside(boolean cancel) { return this; }
  public ComponentPopupBuilder setMinSize(Dimension minSize) { myMinSize = minSize; return this; }
  public ComponentPopupBuilder setCancelButton(@NotNull IconButton cancelButton) { return this; }

  @NotNull
  public JBPopup createPopup() {
    return new Popup();
  }

  private class Popup implements JBPopup {
    private final JPanel myPanel = new JPanel(new BorderLayout());
    private final List<JBPopupListener> myListeners = new ArrayList<>();
    private JWindow myWindow;
    private Runnable myFinalRunnable;
    private boolean myDisposed;

    Popup() {
      JPanel top = new JPanel(new BorderLayout());
      if (myTitle != null) top.add(new JLabel(myTitle), BorderLayout.CENTER);
      if (mySettingButtons != null) top.add(mySettingButtons, BorderLayout.EAST);
      myPanel.add(top, BorderLayout.NORTH);
      myPanel.add(myContent, BorderLayout.CENTER);
      if (myMinSize != null) myPanel.setMinimumSize(myMinSize);
    }

    @NotNull
    public JComponent getContent() {
      return myPanel;
    }

    /**
     * Listeners get no beforeShown call here, unlike the platform's popup, and the window is
     * placed at the point as given, not kept within the screen.
     */
    public void show(@NotNull RelativePoint point) {
      myWindow = new JWindow();
      myWindow.setContentPane(myPanel);
      myWindow.pack();
      myWindow.setLocation(point.getScreenPoint());
      myWindow.setVisible(true);
      if (myFocusComponent != null) myFocusComponent.requestFocusInWindow();
    }

    public boolean isVisible() {
      return myWindow != null && myWindow.isVisible();
    }

    public boolean isDisposed() {
      return myDisposed;
    }

    public void setSize(@NotNull Dimension size) {
      myPanel.setPreferredSize(size);
      if (myWindow != null) myWindow.setSize(size);
    }

    public void setLocation(@NotNull Point screenPoint) {
      if (myWindow != null) myWindow.setLocation(screenPoint);
    }

    public void setFinalRunnable(@Nullable Runnable runnable) {
      myFinalRunnable = runnable;
    }

    public void closeOk(@Nullable InputEvent e) {
      close(true);
    }

    public void cancel() {
      close(false);
    }

    private void close(boolean ok) {
      if (myDisposed) return;
      dispose();
      for (JBPopupListener listener : new ArrayList<>(myListeners)) listener.onClosed(new LightweightWindowEvent(this, ok));
      if (myFinalRunnable != null) myFinalRunnable.run();
    }

    public void addListener(@NotNull JBPopupListener listener) {
      myListeners.add(listener);
    }

    public void removeListener(@NotNull JBPopupListener listener) {
      myListeners.remove(listener);
    }

    public void dispose() {
      myDisposed = true;
      if (myWindow != null) myWindow.dispose();
    }
  }
}
