// Stand-in for the host platform: LocalHistoryAction, a labelled group of changes, closed by finish().
package com.intellij.history;

public interface LocalHistoryAction {
  LocalHistoryAction NULL = () -> {
  };

  void finish();
}
