// Stand-in for the host platform: Executor (com.intellij.execution), a way to run (Run, Debug), named by its id.
package com.intellij.execution;

public abstract class Executor {
  /**
   * Every executor reports "Run" here; the host leaves the id to each executor.
   */
  public String getId() {
    return "Run";
  }

  public String getToolWindowId() {
    return getId();
  }
}
