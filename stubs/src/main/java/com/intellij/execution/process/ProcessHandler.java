// Stand-in for the host platform: ProcessHandler, controls a running process and tells about its state.
package com.intellij.execution.process;

public abstract class ProcessHandler {
  public abstract boolean isProcessTerminated();

  public abstract void destroyProcess();
}
