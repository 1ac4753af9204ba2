// Stand-in for the host platform: a whitespace strategy taking spaces, tabs and line breaks as whitespace.
package com.intellij.psi.formatter;

import org.jetbrains.annotations.NotNull;

public class WhiteSpaceFormattingStrategyAdapter implements WhiteSpaceFormattingStrategy {
  @Override
  public int check(@NotNull CharSequence text, int start, int end) {
    int i = start;
    while (i < end) {
      char c = text.charAt(i);
      if (c != ' ' && c != '\t' && c != '\n' && c != '\r') break;
      i++;
    }
    return i;
  }
}
