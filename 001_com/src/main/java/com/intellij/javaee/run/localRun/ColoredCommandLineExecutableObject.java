/*
 * Launches a command line exactly as its parent class does, except that the process-handler
 * factory is overridden so the started process is wrapped in a KillableColoredProcessHandler. That
 * handler renders ANSI colour codes in the console output and lets the process be killed.
 */
package com.intellij.javaee.run.localRun;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.KillableColoredProcessHandler;
import com.intellij.execution.process.OSProcessHandler;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ColoredCommandLineExecutableObject extends CommandLineExecutableObject {
  public ColoredCommandLineExecutableObject(@NonNls final String[] parameters, @NonNls final String programParameters) {
    super(parameters, programParameters);
  }

  @NotNull
  protected OSProcessHandler createProcessHandler(final GeneralCommandLine commandLine) throws ExecutionException {
    return new KillableColoredProcessHandler(commandLine);
  }
}
