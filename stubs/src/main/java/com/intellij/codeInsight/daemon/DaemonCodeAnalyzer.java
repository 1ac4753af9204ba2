// Stand-in for the host platform: the background highlighter. The stand-in highlights on request (open), so a restart
// only counts.
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class DaemonCodeAnalyzer {
  private int myRestarts;

  @NotNull
  public static DaemonCodeAnalyzer getInstance(@NotNull Project project) {
    DaemonCodeAnalyzer analyzer = project.getUserData(KEY);
    if (analyzer == null) {
      analyzer = new com.intellij.codeInsight.daemon.impl.DaemonCodeAnalyzerEx();
      project.putUserData(KEY, analyzer);
    }
    return analyzer;
  }

  private static final com.intellij.openapi.util.Key<DaemonCodeAnalyzer> KEY = com.intellij.openapi.util.Key.create("DaemonCodeAnalyzer");

  public void restart() {
    myRestarts++;
  }

  /** Highlights the file again. */
  public void restart(@NotNull com.intellij.psi.PsiFile file) {
    myRestarts++;
  }

  public int getRestartCount() {
    return myRestarts;
  }
}
