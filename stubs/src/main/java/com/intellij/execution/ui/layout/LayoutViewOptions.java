// Stand-in for the host platform: LayoutViewOptions, the toolbars and popups of a run layout.
package com.intellij.execution.ui.layout;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LayoutViewOptions {
  private ActionGroup myTabPopupActions;
  private ActionGroup myLeftToolbar;
  private String myLeftToolbarPlace;
  private boolean myMoveToGridActionEnabled = true;
  private boolean myMinimizeActionEnabled = true;
  private final DefaultActionGroup myLayoutActions = new DefaultActionGroup();

  @NotNull
  public LayoutViewOptions setTabPopupActions(@Nullable ActionGroup group) {
    myTabPopupActions = group;
    return this;
  }

  @Nullable
  public ActionGroup getTabPopupActions() {
    return myTabPopupActions;
  }

  @NotNull
  public LayoutViewOptions setLeftToolbar(@NotNull ActionGroup leftToolbar, @NotNull String place) {
    myLeftToolbar = leftToolbar;
    myLeftToolbarPlace = place;
    return this;
  }

  @Nullable
  public ActionGroup getLeftToolbar() {
    return myLeftToolbar;
  }

  @NotNull
  public LayoutViewOptions setMoveToGridActionEnabled(boolean enabled) {
    myMoveToGridActionEnabled = enabled;
    return this;
  }

  @NotNull
  public LayoutViewOptions setMinimizeActionEnabled(boolean enabled) {
    myMinimizeActionEnabled = enabled;
    return this;
  }

  /**
   * An empty group here, while the platform's options give the actions that restore or change the
   * layout.
   */
  @NotNull
  public AnAction getLayoutActions() {
    return myLayoutActions;
  }
}
