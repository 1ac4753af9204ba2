// Stand-in for the host platform: a text range that is not checked, so its start may lie before 0 or after its end.
package com.intellij.openapi.util;

public class UnfairTextRange extends TextRange {
  public UnfairTextRange(int startOffset, int endOffset) {
    super(startOffset, endOffset, false);
  }
}
