package com.intellij.javaee.run.execution;

import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.serverInstances.J2EEServerInstance;

/**
 * The process of a Java EE run (always a ProcessHandler too): its server instance and configuration.
 */
public interface J2EEProcess {
  /**
   * Implementations are process handlers too. J2EEProcessHandlerHelper casts a handler to this
   * type to report startup.
   */
  J2EEServerInstance getServerInstance();

  CommonStrategy getCommonStrategy();

  /** Asks the server to stop. */
  void invokeTerminate();

  /** Reports the process ended. */
  void terminate();

  /** Reports the server is up. */
  void started();
}
