// Stand-in for the host platform: whether an analysis runs in the background. Analyses run in place here.
package com.intellij.analysis;

import com.intellij.openapi.project.Project;

public class PerformAnalysisInBackgroundOption {
  public PerformAnalysisInBackgroundOption(Project project) {
  }

  public boolean shouldStartInBackground() {
    return false;
  }
}
