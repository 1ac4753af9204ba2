// Stand-in for the host platform: thrown to stop a process that was cancelled.
package com.intellij.openapi.progress;

public class ProcessCanceledException extends RuntimeException {
  public ProcessCanceledException() {
  }

  public ProcessCanceledException(Throwable cause) {
    super(cause);
  }
}
