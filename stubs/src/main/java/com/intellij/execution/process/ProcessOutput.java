// Stand-in for the host platform: ProcessOutput, the captured output and exit code of a finished process.
package com.intellij.execution.process;

import java.util.Arrays;
import java.util.List;

public class ProcessOutput {
  private final String myStdout;
  private final String myStderr;
  private final int myExitCode;
  private final boolean myTimeout;
  private final boolean myCancelled;

  public ProcessOutput(String stdout, String stderr, int exitCode, boolean timeout, boolean cancelled) {
    myStdout = stdout;
    myStderr = stderr;
    myExitCode = exitCode;
    myTimeout = timeout;
    myCancelled = cancelled;
  }

  public String getStdout() { return myStdout; }

  public String getStderr() { return myStderr; }

  public int getExitCode() { return myExitCode; }

  public boolean isTimeout() { return myTimeout; }

  public boolean isCancelled() { return myCancelled; }

  /** The non-empty lines of stdout. */
  public List<String> getStdoutLines() {
    return Arrays.stream(myStdout.split("\r?\n")).filter(s -> !s.isEmpty()).collect(java.util.stream.Collectors.toList());
  }
}
