// Stand-in for the host platform: the whitespace allowed between two formatting blocks.
package com.intellij.formatting;

import org.jetbrains.annotations.NotNull;

public final class Spacing {
  private static final Spacing READ_ONLY = new Spacing(-1, -1, true);
  private int myMinLineFeeds;
  private final int myMinSpaces;
  private final int myMaxSpaces;
  private final boolean myReadOnly;

  private Spacing(int minSpaces, int maxSpaces, boolean readOnly) {
    myMinSpaces = minSpaces;
    myMaxSpaces = maxSpaces;
    myReadOnly = readOnly;
  }

  /** The whitespace stays as it is. */
  @NotNull
  public static Spacing getReadOnlySpacing() {
    return READ_ONLY;
  }

  @NotNull
  public static Spacing createSpacing(int minSpaces, int maxSpaces, int minLineFeeds, boolean keepLineBreaks, int keepBlankLines) {
    // This stub drops keepLineBreaks and keepBlankLines, unlike the platform, whose spacing keeps
    // and applies both.
    Spacing spacing = new Spacing(minSpaces, maxSpaces, false);
    spacing.myMinLineFeeds = minLineFeeds;
    return spacing;
  }

  /** The fewest line breaks between the blocks (0: they may stay on one line). */
  public int getMinLineFeeds() {
    return myMinLineFeeds;
  }

  /** The fewest spaces between the blocks on one line (the formatter's reading). */
  public int getMinSpaces() {
    return myMinSpaces;
  }

  public int getMaxSpaces() {
    return myMaxSpaces;
  }

  public boolean isReadOnly() {
    return myReadOnly;
  }

  @Override
  public String toString() {
    return myReadOnly ? "read-only" : "spaces " + myMinSpaces + ".." + myMaxSpaces;
  }
}
