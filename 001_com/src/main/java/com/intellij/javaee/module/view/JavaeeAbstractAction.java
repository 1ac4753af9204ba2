package com.intellij.javaee.module.view;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * An action of the Java EE views that is shown (and enabled) only where it can act.
 */
public abstract class JavaeeAbstractAction extends AnAction {
  protected JavaeeAbstractAction(String text, String description, Icon icon) {
    super(text, description, icon);
  }

  protected abstract boolean isActive(AnActionEvent e);

  public void update(@NotNull AnActionEvent e) {
    // Visibility follows enablement, so an inactive action is hidden, not greyed out.
    setActive(e, isActive(e));
  }

  /**
   * Static, so other actions can show or hide themselves the same way.
   */
  public static void setActive(AnActionEvent e, boolean active) {
    Presentation presentation = e.getPresentation();
    presentation.setEnabled(active);
    presentation.setVisible(active);
  }
}
