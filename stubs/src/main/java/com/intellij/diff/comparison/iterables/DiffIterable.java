// Stand-in for the host platform: the result of comparing two sequences, as changed and unchanged ranges in order.
package com.intellij.diff.comparison.iterables;

import com.intellij.diff.util.Range;
import org.jetbrains.annotations.NotNull;

import java.util.Iterator;

public interface DiffIterable {
  int getLength1();

  int getLength2();

  @NotNull
  Iterator<Range> changes();

  @NotNull
  Iterator<Range> unchanged();
}
