/*
 * Shows a data grid inside a diff view as a read-only table whose rows and columns can each be
 * marked active, inactive or removed through popup actions on the table, row gutter and column
 * header. Both marks live in two int-keyed maps that hold model indices, where a missing key means
 * active. Inactive entries are drawn with a line through their header, and removed ones are
 * hidden, by the row filter for rows in normal orientation and by disabling view columns
 * otherwise. Transposition swaps which map governs what appears as a row or a column on screen.
 * Highlighting methods take view ranges, turn them into model index sets and record each result so
 * it can be cleared later.
 */
package com.intellij.database.diff;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.database.datagrid.GridModel;
import com.intellij.database.datagrid.Index;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.datagrid.ModelIndexSet;
import com.intellij.database.datagrid.ViewIndex;
import com.intellij.database.datagrid.ViewIndexSet;
import com.intellij.database.editor.TableEditorBase;
import com.intellij.database.run.ui.DataAccessType;
import com.intellij.database.run.ui.TableResultPanel;
import com.intellij.database.run.ui.TableResultRowHeader;
import com.intellij.database.run.ui.TableResultView;
import com.intellij.database.run.ui.grid.CellAttributesKey;
import com.intellij.database.run.ui.grid.GridMarkupModel;
import com.intellij.database.run.ui.grid.GridRowHeader;
import com.intellij.diff.DiffContext;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.Alarm;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import gnu.trove.TIntArrayList;
import gnu.trove.TIntHashSet;
import gnu.trove.TIntObjectHashMap;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Icon;
import javax.swing.RowFilter;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableModel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Editor that owns a DiffTablePanel and a GridScrollingModel built on that panel.
 */
public class TableDiffEditor extends TableEditorBase {

  private final DiffTablePanel myDataGrid;
  private final GridScrollingModel myScrollingModel;

  public TableDiffEditor(@NotNull DiffContext context,
                         @NotNull GridDataHookUp<DataConsumer.Row, DataConsumer.Column> hookUp) {
    //noinspection ConstantConditions
    super(context.getProject());
    myDataGrid = new DiffTablePanel(this, context, hookUp);
    // Must run after myDataGrid is assigned, since getDataGrid() reads that field and would return
    // null here otherwise.
    myScrollingModel = new GridScrollingModel(getDataGrid());
    // Ties the panel's disposal to this editor's, so the panel's alarm and listeners go away with
    // the editor.
    Disposer.register(this, myDataGrid);
  }

  @NotNull
  @Override
  public DiffTablePanel getDataGrid() {
    return myDataGrid;
  }

  @NotNull
  public GridScrollingModel getScrollingModel() {
    return myScrollingModel;
  }

  @NotNull
  @Override
  public String getName() {
    return myDataGrid.getDisplayName();
  }

  /**
   * Read-only result panel that keeps the inclusion state of each data row and column and shows it
   * as strike-through, hidden rows or disabled columns.
   */
  public static class DiffTablePanel extends TableResultPanel {
    /**
     * Turns a model index into the plain int that the inclusion maps and the skip filter use as
     * keys.
     */
    public static final Function<ModelIndex<?>, Integer> MI_AS_INT = Index::asInteger;
    private final FileEditor myEditor;
    /**
     * Every highlighting this panel adds is kept here, so clearHighlighting removes exactly these
     * from the shared markup model.
     */
    private final List<GridMarkupModel.Highlighting> myHighlightings = ContainerUtil.createConcurrentList();
    /**
     * Not final and checked for null in createFilter, because the base constructor can call
     * createFilter before this initializer has run.
     */
    private TIntObjectHashMap<InclusionState> myRowsInclusion = new TIntObjectHashMap<>();
    private TIntObjectHashMap<InclusionState> myColumnsInclusion = new TIntObjectHashMap<>();

    /**
     * Arguments are row direction, column direction and target state; true means selected entries,
     * false means visible but unselected ones, null leaves that axis alone.
     */
    private static final AnAction[] ROW_ACTIONS = {
      new GenericControlAction("Include selected", true, null, InclusionState.ACTIVE),
      new GenericControlAction("Exclude selected", true, null, InclusionState.INACTIVE),
      new GenericControlAction("Remove selected", true, null, InclusionState.REMOVED),
    };

    private static final AnAction[] COL_ACTIONS = {
      new GenericControlAction("Include selected", null, true, InclusionState.ACTIVE),
      new GenericControlAction("Exclude selected", null, true, InclusionState.INACTIVE),
      new GenericControlAction("Remove selected", null, true, InclusionState.REMOVED),
    };

    /**
     * Include acts on the selected rows and selected columns, while the other two act on every
     * visible row and column outside the selection.
     */
    private static final AnAction[] CROSS_ACTIONS = {
      new GenericControlAction("Include selected", true, true, InclusionState.ACTIVE),
      new GenericControlAction("Exclude unselected", false, false, InclusionState.INACTIVE),
      new GenericControlAction("Remove unselected", false, false, InclusionState.REMOVED),
    };

    /**
     * Debounces the full table refresh that follows a column drag.
     */
    private Alarm myAlarm;

    public DiffTablePanel(@NotNull FileEditor editor,
                          @NotNull DiffContext context,
                          @NotNull GridDataHookUp<DataConsumer.Row, DataConsumer.Column> hookUp) {
      // The action groups are built by static methods because no instance field can be used before
      // super returns.
      super(ObjectUtils.assertNotNull(context.getProject()), hookUp,
            createTableActionGroup(), createGutterActionGroup(), createHeaderActionGroup(),
            null, DataGrid.Place.EDITOR, false);
      myAlarm = new Alarm(this);
      // Draws the header as usual, then strikes the name if the column shown there is inactive.
      getTable().getTableHeader().setDefaultRenderer(new TableResultView.MyCellRenderer(getTable()) {
        @Override
        protected void paintComponent(Graphics g) {
          super.paintComponent(g);
          strikeColumn(g, getNameRect(), getModelIdx());
        }
      });

      getTable().getTableHeader().addMouseListener(new MouseAdapter() {
        @Override
        public void mouseReleased(MouseEvent e) {
          // apply a pending column-move refresh right away
          if (myAlarm.cancelAllRequests() != 0) getTable().tableChanged(null);
        }
      });

      getTable().getColumnModel().addColumnModelListener(new TableColumnModelListener() {
        @Override
        public void columnMoved(TableColumnModelEvent e) {
          // Events whose source and target index match mark no change of place and must not
          // restart the timer.
          if (e.getFromIndex() == e.getToIndex()) return;
          myAlarm.cancelAllRequests();
          // Each move cancels the previous request, so a drag ends in one tableChanged call, one
          // second after the last move or at mouse release.
          myAlarm.addRequest(() -> getTable().tableChanged(null), 1000);
        }

        @Override
        public void columnAdded(TableColumnModelEvent e) {
        }

        @Override
        public void columnRemoved(TableColumnModelEvent e) {
        }

        @Override
        public void columnMarginChanged(ChangeEvent e) {
        }

        @Override
        public void columnSelectionChanged(ListSelectionEvent e) {
        }
      });
      myEditor = editor;
    }

    /**
     * Builds the hash set once, so the returned condition is a constant-time lookup for each
     * element the filter checks.
     */
    private static Condition<Integer> skip(final int[] vals) {
      TIntHashSet skip = new TIntHashSet(vals);
      return integer -> !skip.contains(integer);
    }

    /**
     * With inverse false yields the selected columns; with inverse true yields visible columns
     * outside the selection, e.g. visible 0,1,2,3 with 1 selected gives 0,2,3.
     */
    private JBIterable<Integer> selectedColumns(boolean inverse) {
      if (!inverse) return JBIterable.from(getSelectionModel().getSelectedColumns().asIterable()).transform(MI_AS_INT);
      return JBIterable.from(getVisibleColumns().asIterable()).transform(MI_AS_INT)
        .filter(skip(getSelectionModel().getSelectedColumns().asArray()));
    }

    private JBIterable<Integer> selectedRows(boolean inverse) {
      if (!inverse) return JBIterable.from(getSelectionModel().getSelectedRows().asIterable()).transform(MI_AS_INT);
      return JBIterable.from(getVisibleRows().asIterable()).transform(MI_AS_INT)
        .filter(skip(getSelectionModel().getSelectedRows().asArray()));
    }

    /**
     * Main table popup: the shared grid actions followed by Rows, Columns and Cells submenus.
     */
    private static ActionGroup createTableActionGroup() {
      DefaultActionGroup row = new DefaultActionGroup("Rows", true);
      row.addAll(ROW_ACTIONS);
      DefaultActionGroup column = new DefaultActionGroup("Columns", true);
      column.addAll(COL_ACTIONS);
      DefaultActionGroup cell = new DefaultActionGroup("Cells", true);
      cell.addAll(CROSS_ACTIONS);
      return new DefaultActionGroup(DataGridUtil.getGridPopupActions(), row, column, cell);
    }

    private static ActionGroup createGutterActionGroup() {
      // Gutter popup lists the grid actions and the row actions flat, without submenus.
      return new DefaultActionGroup(JBIterable.<AnAction>of(DataGridUtil.getGridPopupActions()).append(ROW_ACTIONS).toList());
    }

    private static ActionGroup createHeaderActionGroup() {
      return new DefaultActionGroup(COL_ACTIONS);
    }

    public int getRowHeight(int row) {
      return getTable().getRowHeight(row);
    }

    /**
     * Removes only the highlightings recorded by this panel, then empties the record so they are
     * not removed twice.
     */
    public void clearHighlighting() {
      getMarkupModel().removeAllHighlightings(myHighlightings);
      myHighlightings.clear();
    }

    /**
     * Each id becomes a one-wide range [id, id + 1).
     */
    public void highlightRowsOrCols(TIntArrayList ids, final CellAttributesKey cellAttributes, boolean row) {
      for (int i = 0; i < ids.size(); i++) {
        int idx = ids.get(i);
        highlightRowOrCol(idx, idx + 1, cellAttributes, row);
      }
    }

    public void highlightRowOrCol(int begin, int end, final CellAttributesKey cellAttributes, boolean row) {
      // The row flag is in data terms; data rows are shown as view columns when transposed, so a
      // row request then goes to highlightColumns, and a column request in normal orientation does
      // too.
      if (isTransposed() == row) highlightColumns(begin, end, cellAttributes);
      else highlightRows(begin, end, cellAttributes);
    }

    /**
     * Takes view row indices with end exclusive; (0, 0) is ignored, and an equal pair is widened
     * one step back, e.g. (3, 3) gives range(2, 3) = {2}.
     */
    public void highlightRows(int begin, int end, final CellAttributesKey cellAttributes) {
      if (end == begin && end == 0) return;
      int[] range = range(begin - (begin == end ? 1 : 0), end);
      ModelIndexSet<DataConsumer.Row> rows = ViewIndexSet.forRows(this, range).toModel(this);
      // Colors every visible cell of those rows and also their row headers.
      myHighlightings.add(getMarkupModel().highlightCells(rows, getVisibleColumns(), cellAttributes, 1));
      myHighlightings.add(getMarkupModel().highlightRowHeaders(rows, cellAttributes, 1));
    }

    /**
     * Same range rules as highlightRows, applied to view columns across every visible row, plus
     * the column headers.
     */
    public void highlightColumns(int begin, int end, final CellAttributesKey cellAttributes) {
      if (end == begin && end == 0) return;
      ModelIndexSet<DataConsumer.Row> rows = getVisibleRows();
      int[] range = range(begin - (begin == end ? 1 : 0), end);
      ModelIndexSet<DataConsumer.Column> cols = ViewIndexSet.forColumns(this, range).toModel(this);
      myHighlightings.add(getMarkupModel().highlightCells(rows, cols, cellAttributes, 1));
      myHighlightings.add(getMarkupModel().highlightColumnHeaders(cols, cellAttributes, 1));
    }

    public void highlightCell(int row, int col, CellAttributesKey key) {
      // When transposed the two arguments trade places before the row and column index sets are
      // built.
      ModelIndexSet<DataConsumer.Row> rows = ViewIndexSet.forRows(this, isTransposed() ? col : row).toModel(this);
      ModelIndexSet<DataConsumer.Column> cols = ViewIndexSet.forColumns(this, isTransposed() ? row : col).toModel(this);
      myHighlightings.add(getMarkupModel().highlightCells(rows, cols, key, 1));
    }

    /**
     * Lazy view: map states are read each time the result is iterated, so later setState calls
     * show through.
     */
    @NotNull
    public JBIterable<ModelIndex<DataConsumer.Row>> getInactiveRows() {
      return JBIterable.from(getVisibleRows().asList())
        .filter(index -> get(myRowsInclusion, index.asInteger()) == InclusionState.INACTIVE);
    }

    @NotNull
    public JBIterable<ModelIndex<DataConsumer.Column>> getInactiveCols() {
      return JBIterable.from(getVisibleColumns().asList())
        .filter(index -> get(myColumnsInclusion, index.asInteger()) == InclusionState.INACTIVE);
    }

    @NotNull
    @Override
    protected GridRowHeader createRowHeader(ActionGroup gutterPopupActionGroup) {
      // Row header renderers strike the header entry when its state is inactive; in transposed
      // mode each header entry stands for a data column, hence the column lookup there.
      return new TableResultRowHeader(this, gutterPopupActionGroup) {
        @Override
        protected @NotNull RowHeaderCellComponentBase createRegularRenderer() {
          return new RowNumberRowHeaderCellComponent() {
            @Override
            protected void drawEffects(Graphics g, Rectangle r) {
              strikeRow(g, r, ViewIndex.forRow(DiffTablePanel.this, getRow()).toModel(DiffTablePanel.this).asInteger());
            }
          };
        }

        @Override
        protected @NotNull RowHeaderCellComponentBase createTransposedRenderer() {
          return new ColumnInfoRowHeaderCellComponent(){
            @Override
            protected void drawEffects(Graphics g, Rectangle r) {
              strikeRow(g, r, ViewIndex.forColumn(DiffTablePanel.this, getRow()).toModel(DiffTablePanel.this).asInteger());
            }
          };
        }
      };
    }

    protected void strikeRow(Graphics g, Rectangle r, int row) {
      // The index is a model index; in transposed mode a header row shows a data column, so the
      // column map is read.
      InclusionState state = get(isTransposed() ? myColumnsInclusion : myRowsInclusion, row);
      if (state == InclusionState.INACTIVE) strikeText(g, r);
    }

    protected void strikeColumn(Graphics g, Rectangle r, int col) {
      // Mirror of strikeRow: normal orientation reads the column map, transposed reads the row
      // map.
      InclusionState state = get(!isTransposed() ? myColumnsInclusion : myRowsInclusion, col);
      if (state == InclusionState.INACTIVE) strikeText(g, r);
    }

    protected void strikeText(Graphics g, Rectangle r) {
      // Line through the vertical middle, e.g. y 10 and height 20 give a line at y 20 across the
      // full width.
      int y = r.y + r.height / 2;
      g.drawLine(r.x, y, r.x + r.width, y);
    }

    @NotNull
    @Override
    protected RowFilter<TableModel, Integer> createFilter() {
      RowFilter<TableModel, Integer> filter = super.createFilter();
      // Only in normal orientation are REMOVED rows hidden by the row filter; in transposed mode
      // they are hidden as disabled columns by updateRowState. The base constructor asks too,
      // before myRowsInclusion is set, when no row is removed yet.
      if (isTransposed() || myRowsInclusion == null) return filter;
      return new RowFilter<TableModel, Integer>() {
        @Override
        public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
          // The identifier is the model row index, which is the key used in myRowsInclusion.
          if (!filter.include(entry)) return false;
          return get(myRowsInclusion, entry.getIdentifier()) != InclusionState.REMOVED;
        }
      };
    }

    @Override
    protected boolean isHeaderSelecting() {
      return true;
    }

    @Override
    protected boolean allowHeaderActionsInTransposeMode() {
      return true;
    }

    public void setState(int idx, boolean row, InclusionState state) {
      set(row ? myRowsInclusion : myColumnsInclusion, idx, state);
      if (!row) updateColumnState(idx, state);
      else if (!isTransposed()) searchSessionUpdated();
      else updateRowState(idx, state);
    }

    /**
     * Reapplies every stored state to every model row and column of the database data model;
     * indices missing from the maps count as active and are re-enabled.
     */
    public void updateStates() {
      GridModel<DataConsumer.Row, DataConsumer.Column> model = getDataModel(DataAccessType.DATABASE_DATA);
      for (int i = 0; i < model.getRowCount(); i++) {
        updateRowState(i, get(myRowsInclusion, i));
      }
      for (int i = 0; i < model.getColumnCount(); i++) {
        updateColumnState(i, get(myColumnsInclusion, i));
      }
      if (!isTransposed()) searchSessionUpdated();
    }

    /**
     * Only a removed column is disabled; active and inactive ones stay enabled, and nothing is
     * called when the current state already matches.
     */
    private void updateColumnState(int idx, InclusionState state) {
      ModelIndex<DataConsumer.Column> index = ModelIndex.forColumn(this, idx);
      boolean shouldBeEnabled = state != InclusionState.REMOVED;
      boolean enabled = isColumnEnabled(index);
      if (enabled == shouldBeEnabled) return;
      setColumnEnabled(index, shouldBeEnabled);
    }

    private void updateRowState(int idx, InclusionState state) {
      // Only the transposed case acts, since data rows are then view columns; a row counts as
      // enabled when its model index maps to a valid view index.
      if (isTransposed()) {
        ViewIndex<DataConsumer.Row> index = ModelIndex.forRow(this, idx).toView(this);
        boolean shouldBeEnabled = state != InclusionState.REMOVED;
        boolean enabled = index.isValid(this);
        if (enabled == shouldBeEnabled) return;
        setColumnEnabled(idx, shouldBeEnabled);
      }
    }

    @Override
    public boolean isEditable() {
      return false;
    }

    @Override
    public boolean isCellEditingAllowed() {
      return false;
    }

    /**
     * Returns the top-left corner of the cell, clamping out-of-range indices to the last cell and
     * then using its right or bottom edge, e.g. with 5 rows a row of 7 gives the bottom of row 4.
     */
    @NotNull
    public Point getCellPosition(int row, int column) {
      boolean rowLess = row < getTable().getRowCount();
      boolean columnLess = column < getTable().getColumnCount();
      row = Math.min(Math.max(row, 0), getTable().getRowCount() - 1);
      column = Math.min(Math.max(column, 0), getTable().getColumnCount() - 1);
      Rectangle cellRect = getTable().getCellRect(row, column, true);
      return new Point((int)(columnLess ? cellRect.getMinX() : cellRect.getMaxX()), (int)(rowLess ? cellRect.getMinY() : cellRect.getMaxY()));
    }

    public int getRowAtPosition(@NotNull Point position) {
      // JTable returns -1 when the point lies outside every row; the same holds for columns below.
      return getTable().rowAtPoint(position);
    }

    public int getColumnAtPosition(@NotNull Point position) {
      return getTable().columnAtPoint(position);
    }

    public int getHeaderOffset() {
      return getTable().getTableHeader().getHeight();
    }

    @Override
    public Object getData(@NonNls String dataId) {
      // Lets actions find the owning editor through the data context; other keys go to the base
      // panel.
      if (PlatformDataKeys.FILE_EDITOR.is(dataId)) {
        return myEditor;
      }
      return super.getData(dataId);
    }

    private static InclusionState get(TIntObjectHashMap<InclusionState> states, int num) {
      // Absent keys read as ACTIVE.
      return states.contains(num) ? states.get(num) : InclusionState.ACTIVE;
    }

    private static void set(TIntObjectHashMap<InclusionState> states, int num, InclusionState state) {
      // ACTIVE is stored by removing the key, so the maps hold only inactive and removed entries.
      if (state == InclusionState.ACTIVE) states.remove(num);
      else states.put(num, state);
    }

    /**
     * ACTIVE is the default, INACTIVE is struck through and reported by getInactiveRows and
     * getInactiveCols, REMOVED is hidden from the view.
     */
    private enum InclusionState {
      ACTIVE,
      INACTIVE,
      REMOVED,
      ;

      Icon toIcon() {
        if (this == ACTIVE) return AllIcons.General.Add;
        if (this == INACTIVE) return AllIcons.Actions.Exclude;
        return AllIcons.Actions.Delete;
      }
    }

    /**
     * Popup action that sets one inclusion state on the rows and columns picked by its two
     * direction flags.
     */
    private static class GenericControlAction extends AnAction {
      private final Boolean myRowDir;
      private final Boolean myColDir;
      private final InclusionState myState;

      public GenericControlAction(@NotNull String name, @Nullable Boolean rowDir, @Nullable Boolean colDir, @NotNull InclusionState state) {
        super(name, "", state.toIcon());
        myRowDir = rowDir;
        myColDir = colDir;
        myState = state;
      }

      @Override
      public void update(AnActionEvent e) {
        boolean enabled = false;
        DiffTablePanel panel = ObjectUtils.tryCast(DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext()), DiffTablePanel.class);
        if (panel != null) {
          for (Integer row : getSelectedRows(panel)) {
            if (enabled) break;
            enabled = get(panel.myRowsInclusion, row) != myState;
          }
          for (Integer col : getSelectedColumns(panel)) {
            if (enabled) break;
            enabled = get(panel.myColumnsInclusion, col) != myState;
          }
        }
        e.getPresentation().setEnabledAndVisible(enabled);
      }

      private Iterable<Integer> getSelected(@NotNull DiffTablePanel panel,
                                            boolean row) {
        // The flags are swapped when transposed, e.g. Include selected from the column actions
        // (null, true) then acts on the selected rows and leaves columns alone.
        Boolean rowDir = panel.isTransposed() ? myColDir : myRowDir;
        Boolean colDir = !panel.isTransposed() ? myColDir : myRowDir;
        if (row && rowDir != null) {
          // A true direction means selected entries, so it is negated into the inverse argument.
          return panel.selectedRows(!rowDir);
        }
        else if (!row && colDir != null) {
          return panel.selectedColumns(!colDir);
        }
        return JBIterable.empty();
      }

      private Iterable<Integer> getSelectedColumns(@NotNull DiffTablePanel panel) {
        return getSelected(panel, false);
      }

      private Iterable<Integer> getSelectedRows(@NotNull DiffTablePanel panel) {
        return getSelected(panel, true);
      }

      @Override
      public void actionPerformed(AnActionEvent e) {
        DiffTablePanel panel = ObjectUtils.tryCast(DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext()), DiffTablePanel.class);
        if (panel == null) return;
        // Unboxes each Integer; columns are updated before rows, and each call also updates
        // enabled columns or the row filter.
        for (int idx : getSelectedColumns(panel)) {
          panel.setState(idx, false, myState);
        }
        for (int idx : getSelectedRows(panel)) {
          panel.setState(idx, true, myState);
        }
        // A null event makes JTable treat the whole table as changed, which rebuilds the view so
        // strike-throughs and hidden entries appear.
        panel.getTable().tableChanged(null);
      }
    }
  }

  /**
   * Consecutive ints from begin up to end exclusive, e.g. range(2, 5) gives {2, 3, 4}; begin must
   * be less than end.
   */
  private static int[] range(int begin, int end) {
    assert begin < end;
    int[] res = new int[end - begin];
    for (int i = 0; i < res.length; i++) {
      res[i] = i + begin;
    }
    return res;
  }
}
