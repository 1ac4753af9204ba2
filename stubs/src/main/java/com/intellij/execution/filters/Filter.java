// Stand-in for the host platform: finds links in console output lines.
package com.intellij.execution.filters;

import org.jetbrains.annotations.Nullable;

public interface Filter {
  /** The link in the line, which ends the console text of entireLength characters; null when there is none. */
  @Nullable
  Result applyFilter(String line, int entireLength);

  class Result {
    private final int myHighlightStartOffset;
    private final int myHighlightEndOffset;
    private final HyperlinkInfo myHyperlinkInfo;

    public Result(int highlightStartOffset, int highlightEndOffset, @Nullable HyperlinkInfo hyperlinkInfo) {
      myHighlightStartOffset = highlightStartOffset;
      myHighlightEndOffset = highlightEndOffset;
      myHyperlinkInfo = hyperlinkInfo;
    }

    public int getHighlightStartOffset() {
      return myHighlightStartOffset;
    }

    public int getHighlightEndOffset() {
      return myHighlightEndOffset;
    }

    @Nullable
    public HyperlinkInfo getHyperlinkInfo() {
      return myHyperlinkInfo;
    }
  }
}
