// Stand-in for the host platform: tells which text the formatter may treat as whitespace.
package com.intellij.psi.formatter;

import org.jetbrains.annotations.NotNull;

public interface WhiteSpaceFormattingStrategy {
  /** The end of the whitespace that starts at start (start itself when there is none), not past end. */
  int check(@NotNull CharSequence text, int start, int end);
}
