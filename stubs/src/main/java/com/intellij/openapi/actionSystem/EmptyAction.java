// Stand-in for the host platform: EmptyAction, an action that does nothing; setupAction gives an action the
// presentation and shortcuts of a registered one. Performed, a registered EmptyAction runs the action set up last under its
// id, as its shortcut pressed in the component that action was bound to (a console's own toolbar action) would.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.actionSystem.ex.ActionUtil;
import javax.swing.JComponent;

public class EmptyAction extends AnAction {
  private static final java.util.Map<String, AnAction> ourBound = new java.util.concurrent.ConcurrentHashMap<>();

  @Override
  public void update(AnActionEvent e) {
    AnAction bound = bound();
    if (bound != null) bound.update(e);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    AnAction bound = bound();
    if (bound != null) bound.actionPerformed(e);
  }

  private AnAction bound() {
    String id = ActionManager.getInstance().getId(this);
    return id == null ? null : ourBound.get(id);
  }

  public static AnAction setupAction(AnAction action, String id, JComponent component) {
    ourBound.put(id, action);
    ActionUtil.copyFrom(action, id);
    ShortcutSet shortcuts = action.getShortcutSet();
    if (component != null && shortcuts != null) action.registerCustomShortcutSet(shortcuts, component);
    return action;
  }
}
