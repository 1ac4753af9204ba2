// Stand-in for the host platform: a group of actions.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ActionGroup extends AnAction {
  private boolean myPopup;

  public ActionGroup() {
  }

  public ActionGroup(@Nullable String shortName, @Nullable String description, @Nullable javax.swing.Icon icon) {
    super(shortName, description, icon);
  }

  public ActionGroup(@Nullable String shortName, boolean popup) {
    super(shortName);
    myPopup = popup;
  }

  @NotNull
  public abstract AnAction[] getChildren(@Nullable AnActionEvent e);

  public boolean isPopup() {
    return myPopup;
  }

  public void setPopup(boolean popup) {
    myPopup = popup;
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
  }
}
