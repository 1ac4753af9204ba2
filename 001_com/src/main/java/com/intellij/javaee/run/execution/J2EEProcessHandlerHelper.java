package com.intellij.javaee.run.execution;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.serverInstances.J2EEServerInstance;

/**
 * What the process handlers of a Java EE run share: their server instance and configuration, and telling the process it
 * started once the server answers.
 */
public class J2EEProcessHandlerHelper {
  private final J2EEServerInstance myServerInstance;
  private final CommonStrategy myStrategy;
  private final ProcessHandler myProcessHandler;
  /**
   * Null until onTerminated is called. It is boxed so that no exit code yet is distinct from exit
   * code zero.
   */
  private Integer myExitCode;

  public J2EEProcessHandlerHelper(J2EEServerInstance serverInstance, CommonStrategy strategy, ProcessHandler processHandler) {
    myServerInstance = serverInstance;
    myStrategy = strategy;
    myProcessHandler = processHandler;
  }

  public void startNotify() {
    // Started is reported only when the server is already connected and the handler is a
    // J2EEProcess. Otherwise nothing happens.
    if (myServerInstance.isConnected() && myProcessHandler instanceof J2EEProcess) {
      ((J2EEProcess)myProcessHandler).started();
    }
  }

  /** Lets go of the run; the server itself is left alone. */
  public void destroy() {
  }

  public void disconnect() {
    myServerInstance.disconnect();
  }

  public void onTerminated(int exitCode) {
    myExitCode = exitCode;
  }

  public Integer getExitCode() {
    return myExitCode;
  }

  public J2EEServerInstance getServerInstance() {
    return myServerInstance;
  }

  public CommonStrategy getStrategy() {
    return myStrategy;
  }
}
