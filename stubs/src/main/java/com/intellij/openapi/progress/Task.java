// Stand-in for the host platform: a task run under progress. Modal and background tasks both run in place here.
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Task {
  protected final Project myProject;
  protected String myTitle;
  private final boolean myCanBeCancelled;

  protected Task(@Nullable Project project, @NotNull String title, boolean canBeCancelled) {
    myProject = project;
    myTitle = title;
    myCanBeCancelled = canBeCancelled;
  }

  public abstract void run(@NotNull ProgressIndicator indicator);

  public void onSuccess() {
  }

  public void onCancel() {
  }

  /** Called when run ends with an error; the progress manager hands the error on after it. */
  public void onThrowable(@NotNull Throwable error) {
  }

  public String getTitle() {
    return myTitle;
  }

  public Task setTitle(String title) {
    myTitle = title;
    return this;
  }

  public boolean isCancellable() {
    return myCanBeCancelled;
  }

  public Project getProject() {
    return myProject;
  }

  public abstract static class Modal extends Task {
    public Modal(@Nullable Project project, @NotNull String title, boolean canBeCancelled) {
      super(project, title, canBeCancelled);
    }
  }

  public abstract static class Backgroundable extends Task {
    public Backgroundable(@Nullable Project project, @NotNull String title, boolean canBeCancelled) {
      super(project, title, canBeCancelled);
    }

    public Backgroundable(@Nullable Project project, @NotNull String title, boolean canBeCancelled,
                          @Nullable PerformInBackgroundOption backgroundOption) {
      // backgroundOption is dropped here; shouldStartInBackground answers true regardless of it.
      this(project, title, canBeCancelled);
    }

    public Backgroundable(@Nullable Project project, @NotNull String title) {
      this(project, title, true);
    }

    /** Whether the task starts in the background rather than in a modal progress dialog. */
    public boolean shouldStartInBackground() {
      return true;
    }
  }

  /** Runs the task: in place here, through the progress manager. */
  public void queue() {
    ProgressManager.getInstance().run(this);
  }
}
