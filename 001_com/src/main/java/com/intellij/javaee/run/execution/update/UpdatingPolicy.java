/*
 * Base class for the strategies applied to a running server. Each has a fixed id and a
 * description, and runUpdate performs the update. The defaults make a policy unavailable on frame
 * deactivation but available for every executor and every configuration; subclasses override these
 * to narrow where they are offered.
 */
package com.intellij.javaee.run.execution.update;

import com.intellij.execution.Executor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class UpdatingPolicy {
  private final String myId;

  protected UpdatingPolicy(String id) {
    myId = id;
  }

  public abstract String getDescription();

  public boolean isAvailableOnFrameDeactivation() {
    return false;
  }

  public boolean isAvailableForExecutor(@NotNull Executor executor) {
    return true;
  }

  public boolean isAvailableForConfiguration(@NotNull CommonModel commonModel) {
    return true;
  }

  public String getId() {
    return myId;
  }

  /**
   * Executor may be null; implementations choose their own fallback, such as reusing the executor
   * of the running process.
   */
  public abstract void runUpdate(@NotNull final Project project,
                        @Nullable Executor executor,
                        @NotNull final J2EEServerInstance serverInstance,
                        @NotNull final ProcessHandler processHandler,
                        boolean onFrameDeactivation);
}
