// Stand-in for the host platform: RuntimeConfigurationWarning, a run configuration that can run but looks wrong.
package com.intellij.execution.configurations;

public class RuntimeConfigurationWarning extends RuntimeConfigurationException {
  public RuntimeConfigurationWarning(String message) {
    super(message);
  }

  public RuntimeConfigurationWarning(String message, Runnable quickFix) {
    super(message);
    setQuickFix(quickFix);
  }
}
