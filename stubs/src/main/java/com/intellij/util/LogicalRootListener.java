// Stand-in for the host platform: told when the logical roots of the project change (LogicalRootsManager.LOGICAL_ROOTS).
package com.intellij.util;

public interface LogicalRootListener {
  void logicalRootsChanged();
}
