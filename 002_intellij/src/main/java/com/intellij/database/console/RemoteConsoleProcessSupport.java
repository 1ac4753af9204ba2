/*
 * Base for process supports whose runs are driven by a ConsoleRunConfiguration. Each launch clones
 * the configuration, names the clone after the target and the configuration, and builds an
 * execution environment with the subclass's run context as runner settings. Disposing stops all
 * processes without waiting.
 */
package com.intellij.database.console;

import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.rmi.RemoteProcessSupport;
import com.intellij.execution.runners.ExecutionEnvironmentBuilder;
import com.intellij.openapi.Disposable;

public abstract class RemoteConsoleProcessSupport<T, V> extends RemoteProcessSupport<T, V, ConsoleRunConfiguration> implements Disposable {

  public RemoteConsoleProcessSupport(Class<V> valueClass) {
    super(valueClass);
  }

  protected abstract ConsoleRunConfiguration.RunContext createRunContext(T target);

  @Override
  protected RunProfileState getRunProfileState(T target,
                                               ConsoleRunConfiguration configuration, Executor executor) throws ExecutionException {
    // The clone keeps the caller's configuration unchanged; e.g. target "db1" and configuration
    // "Default" give "db1:Default".
    ConsoleRunConfiguration clone = configuration.clone();
    clone.setName(getName(target) + ":" + configuration.getName());
    return ExecutionEnvironmentBuilder.create(executor, clone)
      .runnerSettings(createRunContext(target))
      .build()
      .getState();
  }

  @Override
  public void dispose() {
    // Passes false so disposal does not block until the processes end.
    stopAll(false);
  }
}
