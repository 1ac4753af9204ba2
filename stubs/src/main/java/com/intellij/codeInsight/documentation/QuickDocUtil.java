// Stand-in for the host platform: QuickDocUtil (com.intellij.codeInsight.documentation).
package com.intellij.codeInsight.documentation;

public class QuickDocUtil {
  /** The documentation component shown for the project, null when no documentation popup is open (never, here). */
  @org.jetbrains.annotations.Nullable
  public static DocumentationComponent getActiveDocComponent(@org.jetbrains.annotations.NotNull com.intellij.openapi.project.Project project) {
    return null;
  }
}
