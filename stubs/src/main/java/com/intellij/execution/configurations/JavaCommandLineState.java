// Stand-in for the host platform: the state of a run that starts a Java process; the parameters are made once, on first use.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.runners.ExecutionEnvironment;

import org.jetbrains.annotations.NotNull;

public abstract class JavaCommandLineState implements RunProfileState {
  private final ExecutionEnvironment myEnvironment;
  private JavaParameters myParams;

  protected JavaCommandLineState(@NotNull ExecutionEnvironment environment) {
    myEnvironment = environment;
  }

  @NotNull
  public ExecutionEnvironment getEnvironment() {
    return myEnvironment;
  }

  protected abstract JavaParameters createJavaParameters() throws ExecutionException;

  public JavaParameters getJavaParameters() throws ExecutionException {
    if (myParams == null) myParams = createJavaParameters();
    return myParams;
  }
}
