package com.intellij.javaee.run.execution;

import com.intellij.execution.Executor;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import org.jetbrains.annotations.NotNull;

/**
 * The process of a local Java EE run: stopping it stops the server.
 */
public class J2EELocalProcessHandlerWrapper extends J2EEProcessHandlerWrapper {
  /**
   * Used by local states such as JavaCommandLineLocalState, which passes itself as the runnable
   * state.
   */
  public J2EELocalProcessHandlerWrapper(J2EEServerInstance serverInstance, Executor executor, @NotNull CommonStrategy configuration,
                                        @NotNull J2EERunnableState runnableState) {
    super(serverInstance, executor, configuration, runnableState, false);
  }
}
