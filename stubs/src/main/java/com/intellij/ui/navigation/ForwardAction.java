// Stand-in for the host platform: ForwardAction (com.intellij.ui.navigation), goes forward in the History the
// data context offers.
package com.intellij.ui.navigation;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;

public class ForwardAction extends AnAction {
  public ForwardAction() {
    super("Forward");
  }

  /**
   * The component is ignored and no shortcut is registered on it, unlike the platform's action.
   */
  public ForwardAction(JComponent c) {
    this();
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    History history = History.KEY.getData(e.getDataContext());
    e.getPresentation().setEnabled(history != null && history.canGoForward());
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    History history = History.KEY.getData(e.getDataContext());
    if (history != null) history.forward();
  }
}
