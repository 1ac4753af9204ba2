package com.intellij.javaee.serverInstances;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.run.configuration.CommonModel;

/**
 * A running (or starting) application server as one run of a configuration sees it: started with the run's process handler,
 * then connected to.
 */
public interface J2EEServerInstance {
  /**
   * Receives the run's process handler. Called before connect.
   */
  void start(ProcessHandler processHandler);

  /** True when the server answers. */
  boolean connect() throws Exception;

  boolean isConnected();

  void disconnect();

  void shutdown();

  CommonModel getCommonModel();

  /** The server integration of the run configuration. */
  default com.intellij.javaee.appServerIntegrations.AppServerIntegration getIntegration() {
    // Follows the configuration, so it changes with it.
    return getCommonModel().getIntegration();
  }

  /**
   * DefaultServerInstance returns the configuration's name.
   */
  String getName();
}
