// Stand-in for the host platform: UnindexedFilesUpdater (com.intellij.util.indexing), indexes the files of a project that
// are not indexed yet. The stand-in keeps no indexes, so there is nothing to do.
package com.intellij.util.indexing;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.DumbModeTask;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class UnindexedFilesUpdater extends DumbModeTask {
  private final Project myProject;

  public UnindexedFilesUpdater(@NotNull Project project) {
    myProject = project;
  }

  @Override
  public void performInDumbMode(@NotNull ProgressIndicator indicator) {
  }
}
