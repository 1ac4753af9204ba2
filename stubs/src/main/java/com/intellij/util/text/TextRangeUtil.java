// Stand-in for the host platform: operations on text ranges.
package com.intellij.util.text;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class TextRangeUtil {
  private TextRangeUtil() {
  }

  /** The parts of the range not covered by the excluded ranges, in order (empty parts left out). */
  @NotNull
  public static Iterable<TextRange> excludeRanges(@NotNull TextRange original, @NotNull Collection<TextRange> excludedRanges) {
    List<TextRange> sorted = new ArrayList<>(excludedRanges);
    sorted.sort((a, b) -> a.getStartOffset() - b.getStartOffset());
    List<TextRange> result = new ArrayList<>();
    int start = original.getStartOffset();
    for (TextRange excluded : sorted) {
      if (excluded.getEndOffset() <= start || excluded.getStartOffset() >= original.getEndOffset()) continue;
      if (excluded.getStartOffset() > start) result.add(new TextRange(start, excluded.getStartOffset()));
      start = Math.max(start, excluded.getEndOffset());
    }
    if (start < original.getEndOffset()) result.add(new TextRange(start, original.getEndOffset()));
    return result;
  }
}
