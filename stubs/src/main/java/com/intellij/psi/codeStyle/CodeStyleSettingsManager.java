// Stand-in for the host platform: the code style settings of a project (the defaults).
package com.intellij.psi.codeStyle;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class CodeStyleSettingsManager {
  private static final CodeStyleSettings SETTINGS = new CodeStyleSettings();

  @NotNull
  public static CodeStyleSettings getSettings(Project project) {
    return SETTINGS;
  }

  private static final CodeStyleSettingsManager INSTANCE = new CodeStyleSettingsManager();

  @NotNull
  public static CodeStyleSettingsManager getInstance(Project project) {
    return INSTANCE;
  }

  @NotNull
  public CodeStyleSettings getCurrentSettings() {
    return SETTINGS;
  }
}
