// Stand-in for the host platform: ToolWindowEx (com.intellij.openapi.wm.ex), a tool window with title and gear actions.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.wm.ToolWindow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ToolWindowEx extends ToolWindow {
  private ActionGroup myGearActions;
  private AnAction[] myTitleActions = new AnAction[0];

  public ToolWindowEx(@NotNull String id) {
    super(id);
  }

  public void setAdditionalGearActions(@Nullable ActionGroup additionalGearActions) {
    myGearActions = additionalGearActions;
  }

  @Nullable
  public ActionGroup getAdditionalGearActions() {
    return myGearActions;
  }

  public void setTitleActions(@NotNull AnAction... actions) {
    myTitleActions = actions;
  }

  @NotNull
  public AnAction[] getTitleActions() {
    return myTitleActions;
  }
}
