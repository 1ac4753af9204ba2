package com.intellij.javaee.run.configuration;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.JavaParameters;

/**
 * How a server that is started as a Java process (rather than by scripts) is started: its Java parameters.
 */
public interface JavaCommandLineStartupPolicy {
  /**
   * The JDK, class path, main class, VM and program options, and environment of these parameters
   * make the local server's command line.
   */
  JavaParameters createCommandLine(CommonModel commonModel) throws ExecutionException;
}
