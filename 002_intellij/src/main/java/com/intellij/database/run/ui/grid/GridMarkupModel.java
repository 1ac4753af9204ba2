/*
 * Keeps highlightings in one list and answers each lookup by scanning all of it, so lookup cost
 * grows with the number of highlightings. Each highlighting aims at cells, row headers or column
 * headers and holds model row and column index sets. A null set places no limit on that index. The
 * three highlight methods append and notify the change listener, removal notifies only on a real
 * change, and the three getters all go through one search.
 */
package com.intellij.database.run.ui.grid;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.ModelIndexSet;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import gnu.trove.TIntHashSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The highlightings of a grid's cells, row headers and column headers, by model indices. Where
 * highlightings overlap, the one of the highest layer wins, and of equal layers the one added
 * last.
 */
public class GridMarkupModel {
  /**
   * Copy-on-write lets find iterate over a snapshot, so highlightings added or removed during a
   * lookup raise no ConcurrentModificationException.
   */
  private final List<Highlighting> myHighlightings = new CopyOnWriteArrayList<>();
  private final Runnable myChangeListener;

  /**
   * @param changeListener runs after highlightings are added or removed, e.g. to repaint the grid
   */
  public GridMarkupModel(@NotNull Runnable changeListener) {
    myChangeListener = changeListener;
  }

  @NotNull
  public Highlighting highlightCells(@NotNull ModelIndexSet<DataConsumer.Row> rows,
                                     @NotNull ModelIndexSet<DataConsumer.Column> columns,
                                     @NotNull CellAttributesKey key,
                                     int layer) {
    return add(new Highlighting(Target.CELLS, toSet(rows), toSet(columns), key, layer));
  }

  @NotNull
  public Highlighting highlightRowHeaders(@NotNull ModelIndexSet<DataConsumer.Row> rows, @NotNull CellAttributesKey key, int layer) {
    return add(new Highlighting(Target.ROW_HEADERS, toSet(rows), null, key, layer));
  }

  @NotNull
  public Highlighting highlightColumnHeaders(@NotNull ModelIndexSet<DataConsumer.Column> columns, @NotNull CellAttributesKey key, int layer) {
    return add(new Highlighting(Target.COLUMN_HEADERS, null, toSet(columns), key, layer));
  }

  public void removeAllHighlightings(@NotNull Collection<Highlighting> highlightings) {
    // Highlighting does not override equals, so only the very instances handed out earlier are
    // removed; if none is present, the listener does not run.
    if (myHighlightings.removeAll(highlightings)) myChangeListener.run();
  }

  @Nullable
  public CellAttributesKey getCellAttributes(int modelRow, int modelColumn) {
    return find(Target.CELLS, modelRow, modelColumn);
  }

  @Nullable
  public CellAttributesKey getRowHeaderAttributes(int modelRow) {
    // Row header highlightings have no column set, so the -1 passed as the column is never tested.
    return find(Target.ROW_HEADERS, modelRow, -1);
  }

  @Nullable
  public CellAttributesKey getColumnHeaderAttributes(int modelColumn) {
    // Likewise, column header highlightings have no row set, so the -1 row is never tested.
    return find(Target.COLUMN_HEADERS, -1, modelColumn);
  }

  @Nullable
  private CellAttributesKey find(@NotNull Target target, int modelRow, int modelColumn) {
    Highlighting found = null;
    for (Highlighting h : myHighlightings) {
      if (h.myTarget != target) continue;
      if (h.myRows != null && !h.myRows.contains(modelRow)) continue;
      if (h.myColumns != null && !h.myColumns.contains(modelColumn)) continue;
      // The >= lets a later match of the same layer replace an earlier one: with matching layers
      // 2, 1, 2 in list order, the first is kept, the second skipped, and the third wins.
      if (found == null || h.myLayer >= found.myLayer) found = h;
    }
    return found == null ? null : found.myKey;
  }

  @NotNull
  private Highlighting add(@NotNull Highlighting highlighting) {
    myHighlightings.add(highlighting);
    // The listener runs on every add, before the handle is returned to the caller.
    myChangeListener.run();
    return highlighting;
  }

  @NotNull
  private static TIntHashSet toSet(@NotNull ModelIndexSet<?> indices) {
    // Duplicate indices collapse into one set entry.
    return new TIntHashSet(indices.asArray());
  }

  private enum Target {CELLS, ROW_HEADERS, COLUMN_HEADERS}

  /**
   * One highlighting, to be passed back for removal.
   */
  public static final class Highlighting {
    private final Target myTarget;
    private final TIntHashSet myRows;
    private final TIntHashSet myColumns;
    private final CellAttributesKey myKey;
    private final int myLayer;

    /**
     * Only the three highlight methods create these, and the header kinds leave the other axis
     * null.
     */
    private Highlighting(@NotNull Target target,
                         @Nullable TIntHashSet rows,
                         @Nullable TIntHashSet columns,
                         @NotNull CellAttributesKey key,
                         int layer) {
      myTarget = target;
      myRows = rows;
      myColumns = columns;
      myKey = key;
      myLayer = layer;
    }
  }
}
