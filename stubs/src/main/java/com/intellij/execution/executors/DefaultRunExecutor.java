// Stand-in for the host platform: DefaultRunExecutor (com.intellij.execution.executors).
package com.intellij.execution.executors;

/**
 * Has no EXECUTOR_ID constant, unlike the platform class.
 */
public class DefaultRunExecutor extends com.intellij.execution.Executor {
  private static final DefaultRunExecutor INSTANCE = new DefaultRunExecutor();

  public static com.intellij.execution.Executor getRunExecutorInstance() {
    return INSTANCE;
  }
}
