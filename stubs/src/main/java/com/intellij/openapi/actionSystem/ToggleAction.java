// Stand-in for the host platform: an action that is on or off; performing it flips the state.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public abstract class ToggleAction extends AnAction {
  /** The presentation's client property that holds the state shown. */
  public static final String SELECTED_PROPERTY = "selected";

  public ToggleAction() {
  }

  public ToggleAction(@Nullable String text) {
    super(text, null, null);
  }

  public ToggleAction(@Nullable String text, @Nullable String description, @Nullable Icon icon) {
    super(text, description, icon);
  }

  public abstract boolean isSelected(@NotNull AnActionEvent e);

  public abstract void setSelected(@NotNull AnActionEvent e, boolean state);

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    boolean state = !isSelected(e);
    setSelected(e, state);
    e.getPresentation().putClientProperty(SELECTED_PROPERTY, state);
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().putClientProperty(SELECTED_PROPERTY, isSelected(e));
  }
}
