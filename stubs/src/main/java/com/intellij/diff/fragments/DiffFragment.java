// Stand-in for the host platform: a changed part of two sequences, as [start, end) on each side.
package com.intellij.diff.fragments;

public interface DiffFragment {
  int getStartOffset1();

  int getEndOffset1();

  int getStartOffset2();

  int getEndOffset2();
}
