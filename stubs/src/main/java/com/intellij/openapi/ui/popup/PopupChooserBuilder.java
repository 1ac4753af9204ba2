// Stand-in for the host platform: builds a popup to choose an item of a list. The stand-in has no windows; the popup it
// builds runs the chosen-item callback when something is selected in the list.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.project.Project;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;

import javax.swing.JList;

public class PopupChooserBuilder<T> {
  private final JList<T> myList;
  private String myTitle;
  private boolean myMovable;
  private Runnable myItemChosenCallback;
  private Function<Object, String> myFilteringNamer;

  public PopupChooserBuilder(@NotNull JList<T> list) {
    myList = list;
  }

  public PopupChooserBuilder<T> setTitle(String title) {
    myTitle = title;
    return this;
  }

  public PopupChooserBuilder<T> setMovable(boolean movable) {
    myMovable = movable;
    return this;
  }

  public PopupChooserBuilder<T> setItemChoosenCallback(@NotNull Runnable callback) {
    myItemChosenCallback = callback;
    return this;
  }

  public PopupChooserBuilder<T> setFilteringEnabled(Function<Object, String> namer) {
    myFilteringNamer = namer;
    return this;
  }

  private boolean myRequestFocus;

  public PopupChooserBuilder<T> setRequestFocus(boolean requestFocus) {
    myRequestFocus = requestFocus;
    return this;
  }

  public String getTitle() {
    return myTitle;
  }

  @NotNull
  public Popup createPopup() {
    return new Popup();
  }

  public class Popup implements JBPopup {
    private final java.util.List<JBPopupListener> myListeners = new java.util.ArrayList<>();
    private Runnable myFinalRunnable;
    private boolean myDisposed;

    @NotNull
    @Override
    public javax.swing.JComponent getContent() {
      return myList;
    }

    /** Shows the popup: without a window, the selection made (if any) is taken. */
    @Override
    public void show(@NotNull com.intellij.ui.awt.RelativePoint point) {
      showUnderneathOf(point.getComponent());
    }

    @Override
    public boolean isVisible() {
      // Always false in this stub, even after show; on the platform a shown popup reports true
      // until it closes.
      return false;
    }

    @Override
    public boolean isDisposed() {
      return myDisposed;
    }

    /**
     * Ignored in this stub, while the platform resizes the popup window.
     */
    @Override
    public void setSize(@NotNull java.awt.Dimension size) {
    }

    @Override
    public void setLocation(@NotNull java.awt.Point screenPoint) {
    }

    @Override
    public void setFinalRunnable(@org.jetbrains.annotations.Nullable Runnable runnable) {
      myFinalRunnable = runnable;
    }

    @Override
    public void closeOk(@org.jetbrains.annotations.Nullable java.awt.event.InputEvent e) {
      close(true);
    }

    @Override
    public void cancel() {
      close(false);
    }

    private void close(boolean ok) {
      if (myDisposed) return;
      dispose();
      for (JBPopupListener listener : new java.util.ArrayList<>(myListeners)) listener.onClosed(new LightweightWindowEvent(this, ok));
      if (ok && myFinalRunnable != null) myFinalRunnable.run();
    }

    @Override
    public void addListener(@NotNull JBPopupListener listener) {
      myListeners.add(listener);
    }

    @Override
    public void removeListener(@NotNull JBPopupListener listener) {
      myListeners.remove(listener);
    }

    @Override
    public void dispose() {
      myDisposed = true;
    }

    /** Shows the popup: without a window, the selection already made in the list (if any) is taken. */
    public void showCenteredInCurrentWindow(@NotNull Project project) {
      if (myList.getSelectedValue() != null && myItemChosenCallback != null) myItemChosenCallback.run();
    }

    /** Shows the popup below the component: as with showCenteredInCurrentWindow, the selection made (if any) is taken. */
    public void showUnderneathOf(@NotNull java.awt.Component component) {
      if (myList.getSelectedValue() != null && myItemChosenCallback != null) myItemChosenCallback.run();
    }
  }
}
