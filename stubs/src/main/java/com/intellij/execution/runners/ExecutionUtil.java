// Stand-in for the host platform: ExecutionUtil, reports a run that failed to start (logged here).
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

public class ExecutionUtil {
  private static final Logger LOG = Logger.getInstance(ExecutionUtil.class);

  public static void handleExecutionError(Project project, String toolWindowId, RunProfile runProfile, ExecutionException e) {
    LOG.warn("Cannot run '" + runProfile.getName() + "': " + e.getMessage());
  }
}
