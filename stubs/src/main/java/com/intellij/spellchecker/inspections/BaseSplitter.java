// Stand-in for the host platform: a splitter that gives the runs of letters inside the range as words.
package com.intellij.spellchecker.inspections;

import com.intellij.openapi.util.TextRange;
import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseSplitter implements Splitter {
  @Override
  public void split(@Nullable String text, @NotNull TextRange range, @NotNull Consumer<TextRange> consumer) {
    if (text == null || range.isEmpty()) return;
    int end = Math.min(range.getEndOffset(), text.length());
    int i = range.getStartOffset();
    while (i < end) {
      while (i < end && !Character.isLetter(text.charAt(i))) i++;
      int start = i;
      while (i < end && isWordPart(text, start, i)) i++;
      if (i > start) consumer.consume(new TextRange(start, i));
    }
  }

  /** Whether the character at index still belongs to the word that starts at start. */
  protected boolean isWordPart(@NotNull String text, int start, int index) {
    return Character.isLetter(text.charAt(index));
  }
}
