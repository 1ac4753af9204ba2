package com.intellij.javaee.run.localRun;

import com.intellij.execution.runners.ProgramRunner;

/**
 * How a local server started by scripts is started and stopped: its default scripts and environment.
 */
public interface ExecutableObjectStartupPolicy {
  /**
   * The older helpers (see ScriptsHelper).
   */
  ScriptsHelper getStartupHelper();

  ScriptsHelper getShutdownHelper();

  EnvironmentHelper getEnvironmentHelper();

  /**
   * Helpers made for a given runner (see ScriptHelper).
   */
  ScriptHelper createStartupScriptHelper(ProgramRunner runner);

  ScriptHelper createShutdownScriptHelper(ProgramRunner runner);
}
