// Stand-in for the host platform: a counter that grows with each modification.
package com.intellij.openapi.util;

public interface ModificationTracker {
  long getModificationCount();

  ModificationTracker EVER_CHANGED = new ModificationTracker() {
    private long myCounter;

    @Override
    public synchronized long getModificationCount() {
      return myCounter++;
    }
  };

  ModificationTracker NEVER_CHANGED = () -> 0;
}
