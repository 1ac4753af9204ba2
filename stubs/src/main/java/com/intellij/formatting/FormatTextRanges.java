// Stand-in for the host platform: FormatTextRanges, the parts of a text to format.
package com.intellij.formatting;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class FormatTextRanges {
  private final List<TextRange> myRanges = new ArrayList<>();

  /** Adds the range; processHeadingWhitespace tells whether the whitespace before it is formatted too. */
  public void add(@NotNull TextRange range, boolean processHeadingWhitespace) {
    // This stub does not keep the whitespace flag, unlike the platform, which stores it with each
    // range.
    myRanges.add(range);
  }

  @NotNull
  public List<TextRange> getTextRanges() {
    return myRanges;
  }

  public boolean isEmpty() {
    return myRanges.isEmpty();
  }
}
