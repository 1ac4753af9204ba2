// Stand-in for the host platform: a sync scrollable built from anchor pairs of corresponding lines; a line maps
// with the same offset from the last anchor before it, but not past the next anchor.
package com.intellij.diff.tools.util;

import com.intellij.diff.util.Side;
import org.jetbrains.annotations.NotNull;

public abstract class BaseSyncScrollable implements SyncScrollSupport.SyncScrollable {
  /** Feeds the helper with the anchor pairs in ascending order, stopping when it returns false. */
  protected abstract void processHelper(@NotNull ScrollHelper helper);

  @Override
  public int transfer(@NotNull Side baseSide, int line) {
    ScrollHelper helper = new ScrollHelper(baseSide, line);
    processHelper(helper);
    return helper.getResult();
  }

  protected static class ScrollHelper {
    @NotNull private final Side mySide;
    private final int myLine;
    private int myLastMaster;
    private int myLastSlave;
    private int myNextSlave = -1;

    public ScrollHelper(@NotNull Side side, int line) {
      mySide = side;
      myLine = line;
    }

    /** @return false when the anchors after this one are not needed */
    public boolean process(int start1, int start2) {
      int master = mySide.select(start1, start2);
      int slave = mySide.select(start2, start1);
      if (master > myLine) {
        myNextSlave = slave;
        return false;
      }
      myLastMaster = master;
      myLastSlave = slave;
      return true;
    }

    public int getResult() {
      int result = myLastSlave + (myLine - myLastMaster);
      return myNextSlave == -1 ? result : Math.min(result, myNextSlave);
    }
  }
}
