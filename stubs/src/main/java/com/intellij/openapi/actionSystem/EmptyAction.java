// Stand-in for the host platform: EmptyAction, an action that does nothing; setupAction gives an action the
// presentation and shortcuts of a registered one.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.actionSystem.ex.ActionUtil;
import javax.swing.JComponent;

public class EmptyAction extends AnAction {
  @Override
  public void actionPerformed(AnActionEvent e) { }

  public static AnAction setupAction(AnAction action, String id, JComponent component) {
    ActionUtil.copyFrom(action, id);
    ShortcutSet shortcuts = action.getShortcutSet();
    if (component != null && shortcuts != null) action.registerCustomShortcutSet(shortcuts, component);
    return action;
  }
}
