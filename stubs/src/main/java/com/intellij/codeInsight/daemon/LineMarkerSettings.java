// Stand-in for the host platform: which gutter mark providers the user turned on (all of them here).
package com.intellij.codeInsight.daemon;

import org.jetbrains.annotations.NotNull;

public class LineMarkerSettings {
  private static final LineMarkerSettings INSTANCE = new LineMarkerSettings();

  @NotNull
  public static LineMarkerSettings getSettings() {
    return INSTANCE;
  }

  public boolean isEnabled(@NotNull Object provider) {
    return true;
  }
}
