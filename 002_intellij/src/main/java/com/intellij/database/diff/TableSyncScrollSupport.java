package com.intellij.database.diff;

import com.intellij.diff.tools.util.SyncScrollSupport;
import com.intellij.diff.util.Side;
import com.intellij.openapi.editor.event.VisibleAreaEvent;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the two grids of a table diff scrolled together: rows through the sync scrollable's row
 * mapping, columns by the same horizontal offset.
 */
class TableSyncScrollSupport {
  private TableSyncScrollSupport() {
  }

  /**
   * One instance serves both sides. Events from either editor go to visibleAreaChanged, which
   * decides which side leads.
   */
  static class TableViewerSyncScrollSupport {
    @NotNull private final TableDiffEditor myEditor1;
    @NotNull private final TableDiffEditor myEditor2;
    @NotNull private final SyncScrollSupport.SyncScrollable myScrollable;
    /**
     * Set while the other side is being scrolled, so its own visible area event is not synced back.
     */
    private boolean myDuringSyncScroll;

    TableViewerSyncScrollSupport(@NotNull TableDiffEditor editor1,
                                 @NotNull TableDiffEditor editor2,
                                 @NotNull SyncScrollSupport.SyncScrollable scrollable) {
      myEditor1 = editor1;
      myEditor2 = editor2;
      myScrollable = scrollable;
    }

    /**
     * The side whose area changed is the master: the row at its top edge is mapped to the other
     * side, which is scrolled so that row is at the top with the same offset into it.
     */
    public void visibleAreaChanged(@NotNull VisibleAreaEvent e) {
      // Scrolling the slave raises its own visible area event. The flag drops that echo, or the
      // two sides would keep scrolling each other.
      if (myDuringSyncScroll || !myScrollable.isSyncScrollEnabled()) return;
      Side side = getSide(e);
      if (side == null) return;
      TableDiffEditor master = side.select(myEditor1, myEditor2);
      TableDiffEditor slave = side.select(myEditor2, myEditor1);

      myDuringSyncScroll = true;
      try {
        Rectangle area = e.getNewRectangle();
        // An empty grid has no cell to map a row to, so only the horizontal offset is synced then.
        if (!isEmpty(master) && !isEmpty(slave)) {
          TableDiffEditor.DiffTablePanel masterGrid = master.getDataGrid();
          int masterRow = masterGrid.getRowAtPosition(new Point(0, area.y));
          if (masterRow != -1) {
            // Example: the area top at 130 inside a row starting at 120 gives an offset of 10. The
            // slave row's top plus 10 becomes the slave's new top.
            int offsetInRow = area.y - masterGrid.getCellPosition(masterRow, 0).y;
            int slaveRow = myScrollable.transfer(side, masterRow);
            int slaveY = slave.getDataGrid().getCellPosition(slaveRow, 0).y + offsetInRow;
            // The mapped position can come out below zero, which is not a scroll position, so it
            // is clamped to the top.
            slave.getScrollingModel().scrollVertically(Math.max(0, slaveY));
          }
        }
        // This runs even when either grid is empty, so column scrolling stays aligned.
        slave.getScrollingModel().scrollHorizontally(master.getScrollingModel().getHorizontalScrollOffset());
      }
      finally {
        myDuringSyncScroll = false;
      }
    }

    @Nullable
    private Side getSide(@NotNull VisibleAreaEvent e) {
      // Events are told apart by the fake editor that each side's scrolling model reports as the
      // event source.
      if (e.getEditor() == myEditor1.getScrollingModel().getFakeEditor()) return Side.LEFT;
      if (e.getEditor() == myEditor2.getScrollingModel().getFakeEditor()) return Side.RIGHT;
      return null;
    }

    private static boolean isEmpty(@NotNull TableDiffEditor editor) {
      JTable table = editor.getDataGrid().getTable();
      return table.getRowCount() == 0 || table.getColumnCount() == 0;
    }
  }
}
