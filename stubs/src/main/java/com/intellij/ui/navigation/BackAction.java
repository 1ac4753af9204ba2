// Stand-in for the host platform: BackAction (com.intellij.ui.navigation), goes back in the History the
// data context offers.
package com.intellij.ui.navigation;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;

public class BackAction extends AnAction {
  public BackAction() {
    super("Back");
  }

  /**
   * Ignores c, where the platform binds the shortcut.
   */
  public BackAction(JComponent c) {
    this();
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    History history = History.KEY.getData(e.getDataContext());
    e.getPresentation().setEnabled(history != null && history.canGoBack());
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    History history = History.KEY.getData(e.getDataContext());
    if (history != null) history.back();
  }
}
