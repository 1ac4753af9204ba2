/*
 * Shows two database tables side by side as a diff, computes row, cell and skipped row and column
 * differences between them, and paints those results as grid highlights and divider polygons. The
 * viewer owns the latest results in two lists, which scroll sync, divider painting and
 * previous/next navigation all read. A rediff refills the lists from both grids and the current
 * settings. Toolbar toggles and grid content changes trigger a new rediff. Every rediff clears the
 * old presentation first, so the highlights always match the lists.
 */
package com.intellij.database.diff;

import com.intellij.database.datagrid.CellColors;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridListener;
import com.intellij.database.datagrid.GridModel;
import com.intellij.database.datagrid.ViewIndex;
import com.intellij.database.run.ui.DataAccessType;
import com.intellij.database.run.ui.grid.CellAttributes;
import com.intellij.database.run.ui.grid.CellAttributesKey;
import com.intellij.database.run.ui.grid.GridColorsScheme;
import com.intellij.database.run.ui.grid.GridScrollPane;
import com.intellij.database.util.DbUIUtil;
import com.intellij.diff.DiffContext;
import com.intellij.diff.requests.ContentDiffRequest;
import com.intellij.diff.requests.DiffRequest;
import com.intellij.diff.tools.util.BaseSyncScrollable;
import com.intellij.diff.tools.util.DiffDataKeys;
import com.intellij.diff.tools.util.DiffNotifications;
import com.intellij.diff.tools.util.DiffSplitter;
import com.intellij.diff.tools.util.PrevNextDifferenceIterable;
import com.intellij.diff.tools.util.StatusPanel;
import com.intellij.diff.tools.util.SyncScrollSupport;
import com.intellij.diff.tools.util.side.TwosideDiffViewer;
import com.intellij.diff.util.DiffDividerDrawUtil;
import com.intellij.diff.util.DiffDrawUtil;
import com.intellij.diff.util.Side;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.ex.CheckboxAction;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.editor.event.VisibleAreaEvent;
import com.intellij.openapi.editor.event.VisibleAreaListener;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.JBColor;
import com.intellij.util.Alarm;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SpinnerNumberModel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class TableDiffViewer extends TwosideDiffViewer<TableEditorHolder> {
  /**
   * Diff options shared with the toolbar actions; editing them and calling rediff is the only way
   * they affect results.
   */
  private TableDiffSettingsHolder.Settings mySettings;

  /**
   * Row ranges from the last diff; the Boolean marks ranges drawn as FM_MATCHED, which navigation
   * and scroll anchoring skip. Reset to empty whenever the presentation is cleared.
   */
  private List<Pair<TableDiffBuilder.RowDiffRange, Boolean>> myFuzzyRowDifferences = Collections.emptyList();
  /**
   * Single mismatched cells from the last diff, each holding its row and column on both sides.
   */
  private List<TableDiffBuilder.CellDiff> myCellDifferences = Collections.emptyList();

  /**
   * One listener instance is added to both editors so onDispose can remove exactly what onInit
   * added.
   */
  private VisibleAreaListener myScrollListener;
  private TableSyncScrollSupport.TableViewerSyncScrollSupport mySyncScrollListener;
  private final PrevNextDifferenceIterable myPrevNextDifferenceIterable;

  @NotNull
  private final StatusPanel myStatusPanel;

  /**
   * Parented to this viewer and used to delay rediffs after grid content changes.
   */
  private final Alarm myAlarm = new Alarm(this);

  public TableDiffViewer(DiffContext context, DiffRequest request) {
    super(context, (ContentDiffRequest)request, TableEditorHolder.TableEditorHolderFactory.INSTANCE);
    // With no project there is no settings service, so a fresh Settings instance local to this
    // viewer is used.
    TableDiffSettingsHolder service =
      context.getProject() == null ? null : ServiceManager.getService(context.getProject(), TableDiffSettingsHolder.class);
    mySettings = service == null ? new TableDiffSettingsHolder.Settings() : service.getState();
    myStatusPanel = new StatusPanel();
    myPrevNextDifferenceIterable = new MyPrevNextDifferenceIterable();
    SyncScrollSupport.SyncScrollable scrollable = new MySyncScrollable();
    // Sync scrolling maps positions through MySyncScrollable, which reads myFuzzyRowDifferences,
    // so it follows whatever the latest diff produced.
    mySyncScrollListener = new TableSyncScrollSupport.TableViewerSyncScrollSupport(getEditor1(), getEditor2(), scrollable);

    myContentPanel.repaint();
  }

  @NotNull
  TableDiffEditor getEditor2() {
    return getEditorHolders().get(1).getEditor();
  }

  @NotNull
  TableDiffEditor getEditor1() {
    return getEditorHolders().get(0).getEditor();
  }

  @Nullable
  @Override
  protected List<AnAction> createToolbarActions() {
    // The base list may be null, so a new list is created before the two table-specific actions
    // are appended.
    List<AnAction> actions = super.createToolbarActions();
    if (actions == null) {
      actions = ContainerUtil.newArrayList();
    }
    CheckboxAction insertion = new CheckboxAction("Detect column insertion", "Detect column insertion", null) {
      @Override
      public boolean isSelected(AnActionEvent e) {
        return mySettings.detectColumnInsertion;
      }

      @Override
      public void setSelected(AnActionEvent e, boolean state) {
        // Changing the option alters how columns are paired, so the diff is recomputed at once.
        mySettings.detectColumnInsertion = state;
        rediff();
      }
    };
    SpinnerAction spinnerAction = new SpinnerAction(new SpinnerNumberModel(mySettings.columnMismatchThreshold, 0, Integer.MAX_VALUE, 1),
                                            "Tolerance:", "Number of allowed column mismatches", null) {
      @Override
      public void update(AnActionEvent e) {
        // The tolerance cannot exceed the smaller visible column count; for 8 and 5 visible
        // columns the maximum becomes 5.
        int columns = Math.min(getEditor1().getDataGrid().getVisibleColumnCount(), getEditor2().getDataGrid().getVisibleColumnCount());
        SpinnerNumberModel model = (SpinnerNumberModel)myField.getModel();
        // The value is clamped before the maximum is lowered, so a stored 7 drops to 5 and never
        // sits above the new bound.
        if (!model.getMaximum().equals(columns)) {
          if (((Number)model.getValue()).intValue() > columns) {
            model.setValue(columns);
          }
          model.setMaximum(columns);
        }
        super.update(e);
      }

      @Override
      public Object getValue() {
        return mySettings.columnMismatchThreshold;
      }

      @Override
      public void setValue(Object value) {
        Number val = (Number)value;
        mySettings.columnMismatchThreshold = val.intValue();
        rediff();
      }
    };
    actions.add(insertion);
    actions.add(spinnerAction);
    return actions;
  }

  public static boolean canShowRequest(@NotNull DiffContext context, @NotNull DiffRequest request) {
    return TwosideDiffViewer.canShowRequest(context, request, TableEditorHolder.TableEditorHolderFactory.INSTANCE);
  }

  @Override
  protected void onInit() {
    super.onInit();

    // Flip controls are set only on the left grid, and only when its scroll pane is a
    // GridScrollPane.
    GridScrollPane scrollPane = ObjectUtils.tryCast(getEditor1().getDataGrid().getScrollPane(), GridScrollPane.class);
    if (scrollPane != null) scrollPane.setFlipControls(true);

    MyDividerPainter painter = new MyDividerPainter();
    myContentPanel.setPainter(painter);
    // Repaint is needed on every scroll because divider polygons are drawn from both grids'
    // current visible areas.
    myScrollListener = new VisibleAreaListener() {
      @Override
      public void visibleAreaChanged(VisibleAreaEvent e) {
        mySyncScrollListener.visibleAreaChanged(e);
        myContentPanel.repaint();
      }
    };

    getEditor1().getScrollingModel().addVisibleAreaListener(myScrollListener);
    getEditor2().getScrollingModel().addVisibleAreaListener(myScrollListener);
    // Each listener is registered with its editor as parent, so it goes away with that editor.
    getEditor1().getDataGrid().addDataGridListener(new MyDataGridListener(), getEditor1());
    getEditor2().getDataGrid().addDataGridListener(new MyDataGridListener(), getEditor2());
  }

  @Override
  public void onDispose() {
    // Removes the shared scroll listener from both editors before the base class disposes them.
    getEditor1().getScrollingModel().removeVisibleAreaListener(myScrollListener);
    getEditor2().getScrollingModel().removeVisibleAreaListener(myScrollListener);
    super.onDispose();
  }

  @Override
  protected void onSlowRediff() {
    super.onSlowRediff();
    // Shows the busy state while a slow diff runs; clearDiffPresentation resets it once a result
    // or an error is applied.
    myStatusPanel.setBusy(true);
  }

  @NotNull
  @Override
  protected Runnable performRediff(@NotNull final ProgressIndicator indicator) {
    try {
      indicator.checkCanceled();
      final TableDiffEditor.DiffTablePanel g1 = getEditor1().getDataGrid();
      final TableDiffEditor.DiffTablePanel g2 = getEditor2().getDataGrid();
      // Inactive rows and columns of each grid are passed along with the settings and indicator,
      // so the computation can exclude them and can be cancelled.
      final TableDiffBuilder.TableDiffResult diffResult = TableDiffAdapter.process(g1, g1.getInactiveRows(), g1.getInactiveCols(),
                                                                                   g2, g2.getInactiveRows(), g2.getInactiveCols(),
                                                                                   mySettings, indicator);

      // The computed result is captured and applied only when the returned runnable runs; the old
      // presentation is cleared first so stale highlights and ranges never mix with new ones.
      return () -> {
        clearDiffPresentation();

        if (diffResult.isEqual()) {
          myPanel.addNotification(DiffNotifications.createEqualContents());
        }

        myFuzzyRowDifferences = diffResult.rowDiff;
        myCellDifferences = diffResult.cellDiff;

        TableDiffEditor.DiffTablePanel grid1 = getEditor1().getDataGrid();
        TableDiffEditor.DiffTablePanel grid2 = getEditor2().getDataGrid();

        for (Pair<TableDiffBuilder.RowDiffRange, Boolean> pair : myFuzzyRowDifferences) {
          TableDiffBuilder.RowDiffRange diff = pair.first;
          // An empty range on one side (begin equals end) gets the underlined key; e.g. rows 3..5
          // inserted on the right leave begin1 == end1 == 3, so the left grid marks the insertion
          // point at row 3 with INSERT_UNDERLINED.
          CellAttributesKey attributes1 = pair.second ? CellColors.FM_MATCHED : getAttributeKeys(diff.getType(), diff.begin1 == diff.end1);
          CellAttributesKey attributes2 = pair.second ? CellColors.FM_MATCHED : getAttributeKeys(diff.getType(), diff.begin2 == diff.end2);
          grid1.highlightRowOrCol(diff.begin1, diff.end1, attributes1, true);
          grid2.highlightRowOrCol(diff.begin2, diff.end2, attributes2, true);
        }

        // Cell mismatches are painted after the row ranges, so they are applied on top of the row
        // highlighting.
        for (TableDiffBuilder.CellDiff diff : myCellDifferences) {
          grid1.highlightCell(diff.row1, diff.col1, CellColors.FM_MISMATCHED);
          grid2.highlightCell(diff.row2, diff.col2, CellColors.FM_MISMATCHED);
        }

        // The last flag picks the axis: false for the skipped column sets, true for the skipped
        // row sets, matching how highlightRowOrCol is called for row ranges above.
        grid1.highlightRowsOrCols(diffResult.skippedCols1, CellColors.EXCLUDE_COLUMN, false);
        grid2.highlightRowsOrCols(diffResult.skippedCols2, CellColors.EXCLUDE_COLUMN, false);
        grid1.highlightRowsOrCols(diffResult.skippedRows1, CellColors.EXCLUDE_COLUMN, true);
        grid2.highlightRowsOrCols(diffResult.skippedRows2, CellColors.EXCLUDE_COLUMN, true);

        getComponent().repaint();
      };
    }
    catch (ProcessCanceledException e) {
      // Cancellation is rethrown untouched so it stops the rediff instead of being logged as an
      // error.
      throw e;
    }
    catch (Throwable e) {
      // Any other failure is logged, and the UI then shows an error notice instead of a partial
      // diff.
      LOG.error(e);
      return () -> {
        clearDiffPresentation();
        myPanel.addNotification(DiffNotifications.createError());
      };
    }
  }

  private void clearDiffPresentation() {
    myStatusPanel.setBusy(false);
    myPanel.resetNotifications();

    // Emptying the lists also makes scroll sync fall back to identity and stops navigation until
    // the next result arrives.
    myFuzzyRowDifferences = Collections.emptyList();
    myCellDifferences = Collections.emptyList();

    getEditor1().getDataGrid().clearHighlighting();
    getEditor2().getDataGrid().clearHighlighting();
  }

  @NotNull
  @Override
  protected JComponent getStatusPanel() {
    return myStatusPanel;
  }

  @Nullable
  TableDiffEditor getCurrentEditor() {
    return getCurrentEditorHolder().getEditor();
  }

  /**
   * Supplies matching row anchors for both sides so scrolling one grid keeps the corresponding
   * rows of the other aligned.
   */
  private class MySyncScrollable extends BaseSyncScrollable {
    @Override
    public boolean isSyncScrollEnabled() {
      return true;
    }

    @Override
    public int transfer(@NotNull Side side, int line) {
      // With no ranges the tables are treated as aligned row for row, so a line maps to itself.
      if (myFuzzyRowDifferences.isEmpty()) return line;
      return super.transfer(side, line);
    }

    @Override
    protected void processHelper(@NotNull ScrollHelper helper) {
      // Anchors come in order: the origin, then the begin and end of each unmatched range, then
      // both row counts. E.g. a range 2..2 on the left against 2..5 on the right shifts later left
      // rows by 3.
      if (!helper.process(0, 0)) return;

      for (Pair<TableDiffBuilder.RowDiffRange, Boolean> pair : myFuzzyRowDifferences) {
        // Fuzzy-matched ranges are not anchors, so scrolling treats them like equal rows.
        if (pair.second) continue;

        TableDiffBuilder.RowDiffRange diff = pair.first;
        if (!helper.process(diff.begin1, diff.begin2)) return;
        if (!helper.process(diff.end1, diff.end2)) return;
      }

      GridModel<DataConsumer.Row, DataConsumer.Column> m1 = getEditor1().getDataGrid().getDataModel(DataAccessType.DATABASE_DATA);
      GridModel<DataConsumer.Row, DataConsumer.Column> m2 = getEditor2().getDataGrid().getDataModel(DataAccessType.DATABASE_DATA);
      helper.process(m1.getRowCount(), m2.getRowCount());
    }
  }

  private class MyDividerPainter implements DiffSplitter.Painter, TableDiffDividerDrawUtil.DividerPaintable {
    private final DiffSupport[] myDiffSupports;

    MyDividerPainter() {
      // Index 0 wraps the left editor and index 1 the right, matching the side order expected by
      // paintPolygons.
      myDiffSupports = new DiffSupport[]{new TableDiffSupport(getEditor1()), new TableDiffSupport(getEditor2())};
    }

    @Override
    public void paint(@NotNull Graphics g, @NotNull JComponent divider) {
      Graphics2D gg = DiffDividerDrawUtil.getDividerGraphics(g, divider, getEditor1().getComponent());

      gg.setColor(DiffDrawUtil.getDividerColorFromScheme(myDiffSupports[0].getEditorColorsScheme()));
      // The whole clip area is first filled with the scheme's divider color, so polygons are drawn
      // on a clean background.
      gg.fill(gg.getClipBounds());

      TableDiffDividerDrawUtil.paintPolygons(gg, divider.getWidth(), myDiffSupports[0], myDiffSupports[1], this);

      gg.dispose();
    }

    @Override
    public void process(@NotNull TableDiffDividerDrawUtil.DividerPaintable.Handler handler) {
      final GridColorsScheme scheme = getEditor1().getDataGrid().getColorsScheme();

      for (Pair<TableDiffBuilder.RowDiffRange, Boolean> pair : myFuzzyRowDifferences) {
        TableDiffBuilder.RowDiffRange rg = pair.first;
        // The non-underlined key is always used here, so a divider polygon has full color even
        // when one side of its range is empty.
        final CellAttributes attrs = scheme.getAttributes(pair.second ? CellColors.FM_MATCHED : getAttributeKeys(rg.getType(), false));
        // Falls back to white when the attributes define no background.
        final Color bg = ObjectUtils.chooseNotNull(attrs.getBackgroundColor(), JBColor.WHITE);
        // A false return from the handler stops painting the remaining ranges.
        if (!handler.process(rg.begin1, rg.end1, rg.begin2, rg.end2, bg)) return;
      }
    }
  }

  private class MyPrevNextDifferenceIterable implements PrevNextDifferenceIterable {
    /**
     * Returns -1 when there is no current editor, and 0 when the selected row is not valid in the
     * grid.
     */
    private int getCurrentRow() {
      TableDiffEditor editor = getCurrentEditor();
      if (editor == null) return -1;

      ViewIndex<DataConsumer.Row> row = editor.getDataGrid().getSelectionModel().getSelectedRow().toView(editor.getDataGrid());
      return row.isValid(editor.getDataGrid()) ? row.asInteger() : 0;
    }

    private void setCurrentRow(int row) {
      TableDiffEditor editor = getCurrentEditor();
      if (editor == null) return;

      // Clamps to the last visible row before converting the view index to a model index for
      // selection.
      row = Math.min(row, editor.getDataGrid().getVisibleRows().size() - 1);
      editor.getDataGrid().getSelectionModel().setRowSelection(ViewIndex.forRow(editor.getDataGrid(), row).toModel(editor.getDataGrid()));
      editor.getScrollingModel().scrollToCaret(ScrollType.CENTER);
    }

    private int getNumberOfRows() {
      TableDiffEditor editor = getCurrentEditor();
      if (editor == null) return 0;

      return editor.getDataGrid().getVisibleRows().size();
    }

    @Override
    public boolean canGoNext() {
      int caretRow = getCurrentRow();
      // No next difference when there is no editor or the caret is already on the last visible
      // row.
      if (caretRow == -1 || caretRow >= getNumberOfRows() - 1) return false;

      TableDiffBuilder.RowDiffRange diff = getLastMismatch();
      // Only the last unmatched range needs checking: if its start on the current side is below
      // the caret, some next target exists.
      return diff != null && TableDiffViewer.this.getCurrentSide().select(diff.begin1, diff.begin2) > caretRow;
    }

    @Override
    public void goNext() {
      int currentRow = getCurrentRow();

      int nextRow = -1;
      // Picks the first unmatched range whose start on the current side is below the caret; with
      // starts 3 and 10 and the caret at 5, it moves to 10.
      for (Pair<TableDiffBuilder.RowDiffRange, Boolean> pair : myFuzzyRowDifferences) {
        if (pair.second) continue;
        final TableDiffBuilder.RowDiffRange diff = pair.first;
        int row = TableDiffViewer.this.getCurrentSide().select(diff.begin1, diff.begin2);
        if (row > currentRow) {
          nextRow = row;
          break;
        }
      }

      if (nextRow != -1) {
        setCurrentRow(nextRow);
      }
    }

    @Nullable
    private TableDiffBuilder.RowDiffRange getLastMismatch() {
      for (int i = myFuzzyRowDifferences.size() - 1; i >= 0; i--) {
        Pair<TableDiffBuilder.RowDiffRange, Boolean> pair = myFuzzyRowDifferences.get(i);
        if (pair.second) {
          continue;
        }
        return pair.first;
      }
      return null;
    }

    @Nullable
    private TableDiffBuilder.RowDiffRange getFirstMismatch() {
      for (Pair<TableDiffBuilder.RowDiffRange, Boolean> pair : myFuzzyRowDifferences) {
        if (!pair.second) return pair.first;
      }
      return null;
    }

    @Override
    public boolean canGoPrev() {
      if (myFuzzyRowDifferences.isEmpty()) return false;

      int caretRow = getCurrentRow();
      if (caretRow == -1) return false;

      TableDiffBuilder.RowDiffRange diff = getFirstMismatch();
      // A previous difference exists only if the first unmatched range ends above the caret on the
      // current side.
      return diff != null && TableDiffViewer.this.getCurrentSide().select(diff.end1, diff.end2) < caretRow;
    }

    @Override
    public void goPrev() {
      int currentRow = getCurrentRow();

      int prevRow = -1;
      boolean found = false;
      // Walks ranges until one does not end before the caret; the target is the start of the last
      // unmatched range that ends before the caret.
      for (Pair<TableDiffBuilder.RowDiffRange, Boolean> pair : myFuzzyRowDifferences) {
        if (pair.second) continue;
        final TableDiffBuilder.RowDiffRange diff = pair.first;
        final int end2 = TableDiffViewer.this.getCurrentSide().select(diff.end1, diff.end2);
        if (end2 >= currentRow) {
          break;
        }
        prevRow = TableDiffViewer.this.getCurrentSide().select(diff.begin1, diff.begin2);
        found = true;
      }

      if (found) {
        setCurrentRow(prevRow);
      }
    }
  }

  @Override
  @Nullable
  public Object getData(@NonNls String dataId) {
    if (PlatformDataKeys.HELP_ID.is(dataId)) {
      // Help topic identifier for this viewer.
      return "reference.dialogs.diff.table";
    }
    else if (DiffDataKeys.PREV_NEXT_DIFFERENCE_ITERABLE.is(dataId)) {
      // Exposes the table-specific navigation so the diff toolbar's previous/next actions work on
      // rows.
      return myPrevNextDifferenceIterable;
    }

    return super.getData(dataId);
  }

  private class MyDataGridListener implements DataGridListener {
    /**
     * Set while updateStates runs, so content changes it fires itself do not queue another update.
     */
    private boolean myUpdating;

    @Override
    public void onSelectionChanged(DataGrid dataGrid) {
    }

    @Override
    public void onContentChanged(DataGrid dataGrid) {
      if (myUpdating) return;
      // The state update and rediff scheduling are deferred, and the rediff is requested with a
      // 500 ms delay through myAlarm.
      DbUIUtil.invokeLater(() -> {
        try {
          myUpdating = true;
          ((TableDiffEditor.DiffTablePanel)dataGrid).updateStates();
        }
        finally {
          myUpdating = false;
        }
        myAlarm.addRequest(() -> TableDiffViewer.this.rediff(), 500);
      });
    }
  }

  @NotNull
  public static CellAttributesKey getAttributeKeys(TableDiffBuilder.DiffType type, boolean underlined) {
    if (type == TableDiffBuilder.DiffType.INSERT) {
      return underlined ? CellColors.INSERT_UNDERLINED : CellColors.INSERT;
    }
    else if (type == TableDiffBuilder.DiffType.REMOVE) {
      return underlined ? CellColors.REMOVE_UNDERLINED : CellColors.REMOVE;
    }

    return underlined ? CellColors.REPLACE_UNDERLINED : CellColors.REPLACE;
  }
}
