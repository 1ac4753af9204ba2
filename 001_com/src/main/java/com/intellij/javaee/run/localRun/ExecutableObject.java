package com.intellij.javaee.run.localRun;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.OSProcessHandler;

import java.util.Map;

/**
 * Something a local server run starts or stops it with: a command line or a script.
 */
public interface ExecutableObject {
  /** What the run configuration shows for it. */
  String getDisplayString();

  /** Starts it in the working directory with the environment variables added to the inherited ones. */
  OSProcessHandler createProcessHandler(String workingDirectory, Map<String, String> envVariables) throws ExecutionException;
}
