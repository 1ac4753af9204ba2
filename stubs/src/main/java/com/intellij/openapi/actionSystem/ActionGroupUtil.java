// Stand-in for the host platform: ActionGroupUtil, whether a group shows anything.
package com.intellij.openapi.actionSystem;

public final class ActionGroupUtil {
  private ActionGroupUtil() { }

  /** True when no child (looked at recursively, separators ignored) is visible after update. */
  public static boolean isGroupEmpty(ActionGroup group, AnActionEvent e, boolean isInModalContext) {
    for (AnAction child : group.getChildren(e)) {
      if (child instanceof Separator) continue;
      if (child instanceof ActionGroup) {
        if (!isGroupEmpty((ActionGroup)child, e, isInModalContext)) return false;
        continue;
      }
      Presentation presentation = child.getTemplatePresentation().clone();
      AnActionEvent event = AnActionEvent.createFromDataContext(e.getPlace(), presentation, e.getDataContext());
      child.update(event);
      if (event.getPresentation().isVisible()) return false;
    }
    return true;
  }
}
