// Stand-in for the host platform: RuntimeConfigurationError, a run configuration that cannot run.
package com.intellij.execution.configurations;

public class RuntimeConfigurationError extends RuntimeConfigurationException {
  public RuntimeConfigurationError(String message) {
    super(message);
  }

  public RuntimeConfigurationError(String message, Runnable quickFix) {
    super(message);
    setQuickFix(quickFix);
  }
}
