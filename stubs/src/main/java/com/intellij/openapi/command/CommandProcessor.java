// Stand-in for the host platform: commands (undoable units of editing). There is no undo here: a command runs its runnable
// and remembers its name while it runs.
package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CommandProcessor {
  private static final CommandProcessor INSTANCE = new CommandProcessorEx();

  public static CommandProcessor getInstance() {
    return INSTANCE;
  }

  public abstract void executeCommand(@Nullable Project project, @NotNull Runnable runnable, @Nullable String name, @Nullable Object groupId);

  /** The same, for a command that edits the given document. */
  public void executeCommand(@Nullable Project project, @NotNull Runnable runnable, @Nullable String name, @Nullable Object groupId,
                             @Nullable com.intellij.openapi.editor.Document document) {
    executeCommand(project, runnable, name, groupId);
  }

  public abstract void markCurrentCommandAsGlobal(@Nullable Project project);

  @Nullable
  public abstract String getCurrentCommandName();

  /** Runs the action (the stand-in keeps no undo history). */
  public void runUndoTransparentAction(@NotNull Runnable action) {
    action.run();
  }
}
