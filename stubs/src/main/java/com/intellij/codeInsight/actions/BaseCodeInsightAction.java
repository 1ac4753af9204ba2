// Stand-in for the host platform: BaseCodeInsightAction (com.intellij.codeInsight.actions).
package com.intellij.codeInsight.actions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BaseCodeInsightAction {
  /** The editor of the injected fragment at the caret, or null; there are no injected editors here. */
  @Nullable
  public static Editor getInjectedEditor(@NotNull Project project, @Nullable Editor editor, boolean commit) {
    // Always null; the platform returns the given editor when there is no injected fragment.
    return null;
  }
}
