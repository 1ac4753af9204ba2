// Stand-in for the host platform: commands started and finished by hand. The token returned by startCommand is the
// command's name; finishing it ends the command (an error given is rethrown unchecked by nothing: it is only the command's
// outcome).
package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayDeque;
import java.util.Deque;

public class CommandProcessorEx extends CommandProcessor {
  private final Deque<String> myCommands = new ArrayDeque<>();

  @Override
  public void executeCommand(@Nullable Project project, @NotNull Runnable runnable, @Nullable String name, @Nullable Object groupId) {
    Object token = startCommand(project, name, groupId, UndoConfirmationPolicy.DEFAULT);
    Throwable error = null;
    try {
      runnable.run();
    }
    catch (RuntimeException | Error e) {
      error = e;
      throw e;
    }
    finally {
      finishCommand(project, token, error);
    }
  }

  @Nullable
  public synchronized Object startCommand(@Nullable Project project, @Nullable String name, @Nullable Object groupId,
                                          @NotNull UndoConfirmationPolicy policy) {
    String token = name == null ? "" : name;
    myCommands.push(token);
    return token;
  }

  public synchronized void finishCommand(@Nullable Project project, @Nullable Object command, @Nullable Throwable throwable) {
    // Ignores which command and error are given; it ends the newest command.
    if (!myCommands.isEmpty()) myCommands.pop();
  }

  @Override
  public void markCurrentCommandAsGlobal(@Nullable Project project) {
  }

  @Nullable
  @Override
  public synchronized String getCurrentCommandName() {
    return myCommands.peek();
  }
}
