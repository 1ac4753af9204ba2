// Stand-in for the host platform: GenericDebuggerRunnerSettings, the Debug runner's settings (local or remote attach).
package com.intellij.debugger.impl;

import com.intellij.execution.configurations.RunnerSettings;

public class GenericDebuggerRunnerSettings implements RunnerSettings {
  public boolean LOCAL = true;

  public void setLocal(boolean local) {
    LOCAL = local;
  }
}
