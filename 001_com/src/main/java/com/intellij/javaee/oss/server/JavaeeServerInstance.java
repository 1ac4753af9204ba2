package com.intellij.javaee.oss.server;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.project.Project;

/**
 * A server instance of an agent-based integration: the process it runs for and its project.
 */
public interface JavaeeServerInstance extends J2EEServerInstance {
  /**
   * May be null: JavaeeServerInstanceImpl.handleMessage then writes to the log instead.
   */
  ProcessHandler getProcessHandler();

  Project getProject();
}
