// Stand-in for the host platform: WizardPopup (com.intellij.ui.popup), a popup that shows one step and opens the next
// steps in child popups. Shown in a plain window.
package com.intellij.ui.popup;

import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupListener;
import com.intellij.openapi.ui.popup.LightweightWindowEvent;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.ui.awt.RelativePoint;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Unlike the platform class, this one is not built on the platform's general popup and has no
 * speed search or popup focus handling; it keeps only a content panel, an ad label, listeners and
 * the chain of child popups, and shows them in a bare JWindow.
 */
public abstract class WizardPopup implements JBPopup {
  protected final WizardPopup myParent;
  protected final PopupStep<Object> myStep;
  protected WizardPopup myChild;
  protected boolean myOk;
  private final JPanel myContent = new JPanel(new BorderLayout());
  private final JLabel myAdComponent = new JLabel();
  private final List<JBPopupListener> myListeners = new ArrayList<>();
  private JComponent myComponent;
  private JWindow myWindow;
  private Runnable myFinalRunnable;
  private boolean myDisposed;

  @SuppressWarnings("unchecked")
  public WizardPopup(@Nullable WizardPopup parent, @NotNull PopupStep<?> step) {
    myParent = parent;
    myStep = (PopupStep<Object>)step;
    myAdComponent.setVisible(false);
    myContent.add(myAdComponent, BorderLayout.SOUTH);
  }

  /** Puts the main component of the popup in the middle of its content. */
  protected void setComponent(@NotNull JComponent component) {
    if (myComponent != null) myContent.remove(myComponent);
    myComponent = component;
    myContent.add(component, BorderLayout.CENTER);
  }

  /** The main component (e.g. the scrolled list). */
  public JComponent getComponent() {
    return myComponent;
  }

  @NotNull
  @Override
  public JComponent getContent() {
    return myContent;
  }

  public PopupStep getStep() {
    return myStep;
  }

  @Nullable
  public WizardPopup getParent() {
    return myParent;
  }

  /** The popup for a further step chosen in this one. */
  protected abstract WizardPopup createPopup(WizardPopup parent, PopupStep step, Object parentValue);

  /** Shows a hint at the bottom of the popup. */
  public void setAdText(@Nullable String text) {
    myAdComponent.setText(text);
    myAdComponent.setVisible(text != null && !text.isEmpty());
  }

  public void registerAction(@NotNull String name, int keyCode, int modifier, @NotNull Action action) {
    myContent.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(keyCode, modifier), name);
    myContent.getActionMap().put(name, action);
  }

  @Override
  public void show(@NotNull RelativePoint point) {
    if (GraphicsEnvironment.isHeadless()) return;
    myWindow = new JWindow();
    myWindow.setContentPane(myContent);
    myWindow.pack();
    myWindow.setLocation(point.getScreenPoint());
    myWindow.setVisible(true);
    if (myComponent != null) myComponent.requestFocusInWindow();
  }

  @Override
  public boolean isVisible() {
    return myWindow != null && myWindow.isVisible();
  }

  @Override
  public boolean isDisposed() {
    return myDisposed;
  }

  @Override
  public void setSize(@NotNull Dimension size) {
    myContent.setPreferredSize(size);
    if (myWindow != null) myWindow.setSize(size);
  }

  @Override
  public void setMinimumSize(@Nullable Dimension size) {
    myContent.setMinimumSize(size);
  }

  @Override
  public void setLocation(@NotNull Point screenPoint) {
    if (myWindow != null) myWindow.setLocation(screenPoint);
  }

  @Override
  public void setFinalRunnable(@Nullable Runnable runnable) {
    myFinalRunnable = runnable;
  }

  public void setOk(boolean ok) {
    myOk = ok;
  }

  @Override
  public void closeOk(@Nullable InputEvent e) {
    setOk(true);
    close();
  }

  @Override
  public void cancel() {
    cancel(null);
  }

  public void cancel(@Nullable InputEvent e) {
    if (!myOk) myStep.canceled();
    close();
  }

  private void close() {
    if (myDisposed) return;
    dispose();
    for (JBPopupListener listener : new ArrayList<>(myListeners)) listener.onClosed(new LightweightWindowEvent(this, myOk));
    if (myOk && myFinalRunnable != null) myFinalRunnable.run();
  }

  /** Closes the child popups of this one. */
  public void disposeChildren() {
    if (myChild != null) {
      myChild.disposeChildren();
      myChild.dispose();
      myChild = null;
    }
  }

  /** Closes this popup and all the popups it was opened from. */
  public void disposeAllParents(@Nullable InputEvent e) {
    myOk = true;
    close();
    if (myParent != null) myParent.disposeAllParents(e);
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
    if (myDisposed) return;
    myDisposed = true;
    disposeChildren();
    if (myWindow != null) myWindow.dispose();
  }
}
