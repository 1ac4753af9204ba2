// Stand-in for the host platform: ActionUtil, helpers for actions.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.Presentation;

public final class ActionUtil {
  private ActionUtil() { }

  /** Gives the action the text, description, icon and shortcuts of the registered action with that id. */
  public static void copyFrom(AnAction action, String actionId) {
    AnAction source = ActionManager.getInstance().getAction(actionId);
    if (source == null) return;
    Presentation from = source.getTemplatePresentation();
    Presentation to = action.getTemplatePresentation();
    to.setText(from.getText());
    to.setDescription(from.getDescription());
    to.setIcon(from.getIcon());
    action.copyShortcutFrom(source);
  }
}
