// Stand-in for the host platform: ProgressWindow, a progress indicator shown in a window (no window here).
package com.intellij.openapi.progress.util;

import com.intellij.openapi.project.Project;

public class ProgressWindow extends AbstractProgressIndicatorExBase {
  private final Project myProject;
  private String myTitle;

  public ProgressWindow(boolean shouldShowCancel, Project project) {
    // shouldShowCancel is ignored here.
    myProject = project;
  }

  public Project getProject() { return myProject; }

  public String getTitle() { return myTitle; }

  public void setTitle(String title) { myTitle = title; }
}
