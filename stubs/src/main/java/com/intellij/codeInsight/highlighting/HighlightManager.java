// Stand-in for the host platform: HighlightManager (com.intellij.codeInsight.highlighting), temporary highlights in editors.
package com.intellij.codeInsight.highlighting;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.markup.HighlighterTargetArea;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HighlightManager {
  private static final Key<HighlightManager> KEY = Key.create("HighlightManager");
  private static final int LAYER = 6000;

  @NotNull
  public static synchronized HighlightManager getInstance(@NotNull Project project) {
    HighlightManager manager = project.getUserData(KEY);
    if (manager == null) {
      manager = new HighlightManager();
      project.putUserData(KEY, manager);
    }
    return manager;
  }

  /**
   * hideByTextChange is ignored in this stub; the platform removes such a highlight once the text
   * changes.
   */
  public void addRangeHighlight(@NotNull Editor editor, int startOffset, int endOffset, @Nullable TextAttributes attributes,
                                boolean hideByTextChange, @Nullable Collection<RangeHighlighter> outHighlighters) {
    RangeHighlighter highlighter =
      editor.getMarkupModel().addRangeHighlighter(startOffset, endOffset, LAYER, attributes, HighlighterTargetArea.EXACT_RANGE);
    if (outHighlighters != null) outHighlighters.add(highlighter);
  }

  public boolean removeSegmentHighlighter(@NotNull Editor editor, @NotNull RangeHighlighter highlighter) {
    editor.getMarkupModel().removeHighlighter(highlighter);
    // Always true in this stub, even for a highlighter this manager never added.
    return true;
  }
}
