// Stand-in for the host platform: moving between the differences of a viewer.
package com.intellij.diff.tools.util;

public interface PrevNextDifferenceIterable {
  boolean canGoNext();

  boolean canGoPrev();

  void goNext();

  void goPrev();
}
