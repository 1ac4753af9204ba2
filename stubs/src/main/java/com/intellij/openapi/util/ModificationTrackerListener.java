// Stand-in for the host platform: listener told when a modification tracker's count changed.
package com.intellij.openapi.util;

import java.util.EventListener;

public interface ModificationTrackerListener<T> extends EventListener {
  void modificationCountChanged(T modificationTracker);
}
