// Stand-in for the host platform: RuntimeConfigurationException, a run configuration that is not valid, with an optional fix.
package com.intellij.execution.configurations;

import com.intellij.openapi.options.ConfigurationException;

public class RuntimeConfigurationException extends ConfigurationException {
  private Runnable myQuickFix;

  public RuntimeConfigurationException(String message) {
    super(message, "Run Configuration Error");
  }

  public Runnable getQuickFix() {
    return myQuickFix;
  }

  public void setQuickFix(Runnable quickFix) {
    myQuickFix = quickFix;
  }
}
