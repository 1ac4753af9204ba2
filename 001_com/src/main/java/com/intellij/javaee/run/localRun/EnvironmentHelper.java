package com.intellij.javaee.run.localRun;

import com.intellij.execution.util.EnvironmentVariable;
import com.intellij.javaee.run.configuration.CommonModel;

import java.util.Collections;
import java.util.List;

/**
 * What a server integration adds to the environment of its startup script: the variable that carries the VM options, and
 * further variables.
 */
public abstract class EnvironmentHelper {
  /** The name of the variable holding the VM options, e.g. JAVA_OPTS; null when there is none. */
  public abstract String getDefaultJavaVmEnvVariableName(CommonModel model);

  /**
   * By default the user cannot rename the VM options variable.
   */
  public boolean defaultVmVariableNameCanBeChangedByUser() {
    return false;
  }

  /**
   * By default the VM options variable is shown.
   */
  public boolean isVmVariableVisible() {
    return true;
  }

  /**
   * No further variables by default. The empty list is immutable, so callers must copy before
   * adding.
   */
  public List<EnvironmentVariable> getAdditionalEnvironmentVariables(CommonModel model) {
    return Collections.emptyList();
  }
}
