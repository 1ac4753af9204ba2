// Stand-in for the host platform: the settings of the background code analysis.
package com.intellij.codeInsight.daemon;

import org.jetbrains.annotations.NotNull;

public class DaemonCodeAnalyzerSettings {
  private static final DaemonCodeAnalyzerSettings INSTANCE = new DaemonCodeAnalyzerSettings();

  public boolean SHOW_METHOD_SEPARATORS = false;
  public int AUTOREPARSE_DELAY = 300;

  @NotNull
  public static DaemonCodeAnalyzerSettings getInstance() {
    return INSTANCE;
  }
}
