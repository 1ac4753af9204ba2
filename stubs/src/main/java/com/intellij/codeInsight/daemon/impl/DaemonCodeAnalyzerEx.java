// Stand-in for the host platform: DaemonCodeAnalyzerEx (com.intellij.codeInsight.daemon.impl).
package com.intellij.codeInsight.daemon.impl;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class DaemonCodeAnalyzerEx extends DaemonCodeAnalyzer {
  @NotNull
  public static DaemonCodeAnalyzerEx getInstanceEx(@NotNull Project project) {
    return (DaemonCodeAnalyzerEx)DaemonCodeAnalyzer.getInstance(project);
  }
}
