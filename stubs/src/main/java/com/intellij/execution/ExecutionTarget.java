// Stand-in for the host platform: ExecutionTarget, where a run runs (only the local machine here).
package com.intellij.execution;

public class ExecutionTarget {
  public static final ExecutionTarget LOCAL = new ExecutionTarget();
}
