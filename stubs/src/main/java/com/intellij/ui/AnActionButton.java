// Stand-in for the host platform: AnActionButton, an action shown as a decorator toolbar button.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.Icon;
import javax.swing.JComponent;

public abstract class AnActionButton extends AnAction {
  private final List<AnActionButtonUpdater> myUpdaters = new ArrayList<>();
  private JComponent myContextComponent;

  public AnActionButton() { }

  public AnActionButton(String text) { super(text); }

  public AnActionButton(String text, Icon icon) { super(text, null, icon); }

  public AnActionButton(String text, String description, Icon icon) { super(text, description, icon); }

  public void addCustomUpdater(AnActionButtonUpdater updater) { myUpdaters.add(updater); }

  public boolean isEnabled(AnActionEvent e) {
    for (AnActionButtonUpdater updater : myUpdaters) {
      if (!updater.isEnabled(e)) return false;
    }
    return true;
  }

  /** Whether the button is enabled whatever the event; subclasses narrow it. */
  public boolean isEnabled() {
    // Always true here; the platform's button keeps a flag that setEnabled changes.
    return true;
  }

  @Override
  public void update(AnActionEvent e) {
    e.getPresentation().setEnabled(isEnabled() && isEnabled(e));
  }

  public JComponent getContextComponent() { return myContextComponent; }

  public void setContextComponent(JComponent component) { myContextComponent = component; }

  /** Where a popup of the button opens: below its context component. */
  public com.intellij.ui.awt.RelativePoint getPreferredPopupPoint() {
    JComponent c = myContextComponent != null ? myContextComponent : new javax.swing.JPanel();
    return new com.intellij.ui.awt.RelativePoint(c, new java.awt.Point(0, c.getHeight()));
  }
}
