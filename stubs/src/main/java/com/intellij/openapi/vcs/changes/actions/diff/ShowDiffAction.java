// Stand-in for the host platform: ShowDiffAction (com.intellij.openapi.vcs.changes.actions.diff), shows the diff of changes.
package com.intellij.openapi.vcs.changes.actions.diff;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vcs.changes.Change;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ShowDiffAction {
  /** There is no diff viewer here, so nothing is shown. */
  public static void showDiffForChange(@Nullable Project project, @NotNull Iterable<? extends Change> changes) {
  }
}
