// Stand-in for the host platform: keeps the sides of a diff scrolled to corresponding lines.
package com.intellij.diff.tools.util;

import com.intellij.diff.util.Side;
import org.jetbrains.annotations.NotNull;

public class SyncScrollSupport {
  private SyncScrollSupport() { }

  public interface SyncScrollable {
    boolean isSyncScrollEnabled();

    /** The line of the other side that corresponds to the line of this side. */
    int transfer(@NotNull Side baseSide, int line);
  }
}
