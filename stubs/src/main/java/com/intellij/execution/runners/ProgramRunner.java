// Stand-in for the host platform: ProgramRunner, runs a run profile with an executor.
package com.intellij.execution.runners;

public interface ProgramRunner {
  String getRunnerId();
}
