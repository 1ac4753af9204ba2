// Stand-in for the host platform: a change to PSI made as one undoable command. Here the command simply runs.
package com.intellij.openapi.command;

import com.intellij.openapi.application.Result;
import com.intellij.openapi.application.RunResult;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Unlike the platform, where this runs as an undoable command inside a write action, the stub
 * calls run directly on the caller's thread. The files given to the constructors are dropped, and
 * runWriteCommandAction ignores its project, name, group and files.
 */
public abstract class WriteCommandAction<T> {
  private final Project myProject;
  private final String myCommandName;

  protected WriteCommandAction(@Nullable Project project, PsiFile... files) {
    this(project, null, files);
  }

  protected WriteCommandAction(@Nullable Project project, @Nullable String commandName, PsiFile... files) {
    myProject = project;
    myCommandName = commandName;
  }

  protected abstract void run(@NotNull Result<T> result) throws Throwable;

  /** Whether undoing the command asks first. */
  protected UndoConfirmationPolicy getUndoConfirmationPolicy() {
    return UndoConfirmationPolicy.DEFAULT;
  }

  /** A write command without a result. */
  public abstract static class Simple<T> extends WriteCommandAction<T> {
    protected Simple(@Nullable Project project, @Nullable String commandName, PsiFile... files) {
      super(project, commandName, files);
    }

    @Override
    protected void run(@NotNull Result<T> result) throws Throwable {
      run();
    }

    protected abstract void run() throws Throwable;
  }

  /** Runs the action; a failure is kept in the result instead of being thrown. */
  @NotNull
  public RunResult<T> executeSilently() {
    RunResult<T> result = new RunResult<>();
    try {
      run(result);
    }
    catch (Throwable t) {
      result.setThrowable(t);
    }
    return result;
  }

  @NotNull
  public RunResult<T> execute() {
    RunResult<T> result = new RunResult<>();
    try {
      run(result);
    }
    catch (Throwable t) {
      result.setThrowable(t);
    }
    return result.throwException();
  }

  public final Project getProject() {
    return myProject;
  }

  public String getCommandName() {
    return myCommandName;
  }

  public static void runWriteCommandAction(@Nullable Project project, @NotNull Runnable runnable) {
    runnable.run();
  }

  public static void runWriteCommandAction(@Nullable Project project, @Nullable String commandName, @Nullable String groupId,
                                           @NotNull Runnable runnable, @NotNull com.intellij.psi.PsiFile... files) {
    runnable.run();
  }
}
