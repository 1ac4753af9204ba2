// Stand-in for the host platform: BackgroundableProcessIndicator, the indicator of a task that may run in the background.
package com.intellij.openapi.progress.impl;

import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.util.ProgressWindow;
import com.intellij.openapi.project.Project;

public class BackgroundableProcessIndicator extends ProgressWindow {
  public BackgroundableProcessIndicator(Project project, String progressTitle, PerformInBackgroundOption option,
                                        String cancelButtonText, String backgroundStopTooltip, boolean cancellable) {
    // The option, cancel button text and stop tooltip are ignored here.
    super(cancellable, project);
    setTitle(progressTitle);
  }
}
