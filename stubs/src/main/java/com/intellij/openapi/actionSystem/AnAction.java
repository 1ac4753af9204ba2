// Stand-in for the host platform: an action the user performs.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public abstract class AnAction {
  public static final AnAction[] EMPTY_ARRAY = new AnAction[0];
  private final Presentation myTemplatePresentation = new Presentation();

  public AnAction() {
  }

  public AnAction(@Nullable Icon icon) {
    this(null, null, icon);
  }

  public AnAction(@Nullable String text) {
    this(text, null, null);
  }

  public AnAction(@Nullable String text, @Nullable String description, @Nullable Icon icon) {
    myTemplatePresentation.setText(text);
    myTemplatePresentation.setDescription(description);
    myTemplatePresentation.setIcon(icon);
  }

  public void update(@NotNull AnActionEvent e) {
  }

  public abstract void actionPerformed(@NotNull AnActionEvent e);

  @NotNull
  public final Presentation getTemplatePresentation() {
    return myTemplatePresentation;
  }

  @Nullable
  public final String getTemplateText() {
    return myTemplatePresentation.getText();
  }

  public boolean isDumbAware() {
    return false;
  }

  @Override
  public String toString() {
    return String.valueOf(myTemplatePresentation.getText());
  }
}
