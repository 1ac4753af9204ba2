// Stand-in for the host platform: ShowSettingsUtilImpl (com.intellij.ide.actions).
package com.intellij.ide.actions;

public class ShowSettingsUtilImpl {
  /** Opens the settings at the configurable of that id (the stand-in has no settings dialog). */
  public static void showSettingsDialog(@org.jetbrains.annotations.Nullable com.intellij.openapi.project.Project project,
                                        @org.jetbrains.annotations.Nullable String id2Select,
                                        @org.jetbrains.annotations.Nullable String filter) {
  }
}
