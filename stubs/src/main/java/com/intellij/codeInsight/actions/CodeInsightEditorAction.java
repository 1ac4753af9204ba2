// Stand-in for the host platform: CodeInsightEditorAction (com.intellij.codeInsight.actions).
package com.intellij.codeInsight.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import org.jetbrains.annotations.NotNull;

public class CodeInsightEditorAction {
  /** Commits the documents before the action reads their syntax trees; documents are always committed here. */
  public static void beforeActionPerformedUpdate(@NotNull AnActionEvent e) {
  }
}
