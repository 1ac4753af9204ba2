// Stand-in for the host platform: a separator between actions.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

public final class Separator extends AnAction {
  private static final Separator ourInstance = new Separator();

  public Separator() {
  }

  /** A separator with a caption, e.g. the title of a section of a popup. */
  public Separator(@org.jetbrains.annotations.Nullable String text) {
    super(text);
  }

  @NotNull
  public static Separator getInstance() {
    return ourInstance;
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
  }
}
