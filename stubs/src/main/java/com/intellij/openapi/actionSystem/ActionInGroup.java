// Stand-in for the host platform: ActionInGroup (com.intellij.openapi.actionSystem), an action just added to a group.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

public class ActionInGroup {
  private final DefaultActionGroup myGroup;
  private final AnAction myAction;

  ActionInGroup(@NotNull DefaultActionGroup group, @NotNull AnAction action) {
    myGroup = group;
    myAction = action;
  }

  /** Secondary actions go to the overflow menu of a toolbar. */
  @NotNull
  public ActionInGroup setAsSecondary(boolean isSecondary) {
    myGroup.setAsPrimary(myAction, !isSecondary);
    return this;
  }

  @NotNull
  public AnAction getAction() {
    return myAction;
  }
}
