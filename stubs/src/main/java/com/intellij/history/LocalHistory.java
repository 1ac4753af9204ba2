// Stand-in for the host platform: LocalHistory, labels a group of changes (no history is kept here).
package com.intellij.history;

public class LocalHistory {
  private static final LocalHistory INSTANCE = new LocalHistory();

  public static LocalHistory getInstance() {
    return INSTANCE;
  }

  public LocalHistoryAction startAction(String name) {
    return LocalHistoryAction.NULL;
  }
}
