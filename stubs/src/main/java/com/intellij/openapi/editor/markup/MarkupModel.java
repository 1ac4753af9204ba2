// Stand-in for the host platform: MarkupModel (com.intellij.openapi.editor.markup), the highlighters of a document or editor.
package com.intellij.openapi.editor.markup;

import com.intellij.openapi.editor.Document;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MarkupModel {
  @NotNull
  Document getDocument();

  @NotNull
  RangeHighlighter addRangeHighlighter(int startOffset, int endOffset, int layer, @Nullable TextAttributes textAttributes,
                                       @NotNull HighlighterTargetArea targetArea);

  void removeHighlighter(@NotNull RangeHighlighter highlighter);

  void removeAllHighlighters();

  @NotNull
  RangeHighlighter[] getAllHighlighters();
}
