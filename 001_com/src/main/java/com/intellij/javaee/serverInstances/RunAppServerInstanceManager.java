package com.intellij.javaee.serverInstances;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

/**
 * The server instances of a project's running Java EE configurations (a project service).
 */
public abstract class RunAppServerInstanceManager {
  /**
   * One instance per project.
   */
  public static RunAppServerInstanceManager getInstance(Project project) {
    return ServiceManager.getService(project, RunAppServerInstanceManager.class);
  }

  /** The instance running the configuration (a terminated one when none runs), or null. */
  @Nullable
  public abstract J2EEServerInstance findInstance(CommonModel configuration);

  /**
   * Null when no handler runs the instance.
   */
  @Nullable
  public abstract ProcessHandler findHandler(J2EEServerInstance instance);

  /**
   * Whether a debugger is attached to the run of this handler.
   */
  public abstract boolean debuggerIsConnected(ProcessHandler processHandler);

  /**
   * Whether that debugger is paused.
   */
  public abstract boolean debuggerIsPaused(ProcessHandler processHandler);
}
