/*
 * Shows a grid data hook-up's model in a Swing table and turns the table's rows, columns,
 * selection and edits back into model indices. Two int arrays map view to model: myRowOrder holds
 * the filtered and optionally sorted rows, and myColumnOrder holds the enabled columns.
 * updateRowOrder and updateColumnOrder rebuild them whenever model events, the ordering, the
 * filter or column visibility change, and each rebuild fires a table-model event. Reads go through
 * MutationsModel, so pending edits show in place of loaded values. Writes go to the hook-up's
 * mutator with a DataGridRequestSource, which RequestListener completes when the hook-up reports
 * back. In transposed mode ResultTableModel swaps rows and columns and adds a first column of
 * column names, and each table-to-grid translation allows for that offset.
 */
package com.intellij.database.run.ui;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DatabaseTableGridDataHookUp;
import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.database.datagrid.GridFilteringModel;
import com.intellij.database.datagrid.GridModel;
import com.intellij.database.datagrid.GridMutator;
import com.intellij.database.datagrid.GridRequestSource;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.datagrid.ModelIndexSet;
import com.intellij.database.datagrid.RowSortOrder;
import com.intellij.database.datagrid.SelectionModel;
import com.intellij.database.datagrid.ViewIndex;
import com.intellij.database.datagrid.mutating.CellMutation;
import com.intellij.database.datagrid.mutating.MutationData;
import com.intellij.database.run.ReservedCellValue;
import com.intellij.ide.DataManager;
import com.intellij.lang.Language;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.database.util.DbImplUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.IntStream;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The result grid: a table over the hook-up's model with the pending changes laid over it, a
 * filter field, a status line and the grid's popup menus. Rows are shown in the model's order or
 * sorted by the ordering; disabled columns are hidden.
 */
public class TableResultPanel implements DataGrid, DataProvider, GridModel.Listener<DataConsumer.Row, DataConsumer.Column> {
  private final Project myProject;
  private final GridDataHookUp<DataConsumer.Row, DataConsumer.Column> myHookUp;
  private final Place myPlace;
  /**
   * The outer component: the top panel at NORTH, the scroll pane at CENTER and the status line at
   * SOUTH.
   */
  private final JPanel myPanel = new JPanel(new BorderLayout());
  /**
   * Holds an optional top component at CENTER and the filter field at SOUTH. Its visibility
   * follows showToolbar.
   */
  private final JPanel myTopPanel = new JPanel(new BorderLayout());
  private final JTextField myFilterField = new JTextField();
  /**
   * The status line. It is hidden while no progress message is set.
   */
  private final JLabel myStatus = new JLabel();
  // set before the table is made: the table asks its model for the columns at once
  /** View row -> model row. */
  private int[] myRowOrder = new int[0];
  /** View column -> model column. */
  private int[] myColumnOrder = new int[0];
  private final ResultTableModel myTableModel = new ResultTableModel();
  private final TableResultView myTable = new TableResultView(this, myTableModel);
  private final JScrollPane myScrollPane = new com.intellij.database.run.ui.grid.GridScrollPane(myTable);
  private final com.intellij.database.run.ui.grid.GridMarkupModel myMarkupModel =
    new com.intellij.database.run.ui.grid.GridMarkupModel(() -> myPanel.repaint());
  private final com.intellij.util.EventDispatcher<com.intellij.database.datagrid.DataGridListener> myGridListeners =
    com.intellij.util.EventDispatcher.create(com.intellij.database.datagrid.DataGridListener.class);
  /** Model rows hidden as table columns of the transposed table, see {@link #setColumnEnabled(int, boolean)}. */
  private final Set<Integer> myHiddenRows = new HashSet<>();
  /**
   * Every read of cell values in this class goes through this overlay: the table model, local
   * sorting and the row filter.
   */
  private final MutationsModel myMutationsModel = new MutationsModel();
  private final GridDataSupport myDataSupport = new GridDataSupport(this);
  private final GridSelection mySelection = new GridSelection();
  private final com.intellij.database.run.ui.grid.GridColorsScheme myColorsScheme;
  /**
   * Model column indices hidden from the view. All of them are cleared whenever any columns are
   * removed.
   */
  private final Set<Integer> myDisabledColumns = new HashSet<>();
  /**
   * Content language per model column. A column without an entry reads as plain text.
   */
  private final Map<Integer, Language> myLanguages = new HashMap<>();
  private JComponent myTopComponent;
  /**
   * Sort keys in priority order. The list is copied on set and on get, so callers never share it.
   */
  private List<RowSortOrder<ModelIndex<DataConsumer.Column>>> myOrdering = new ArrayList<>();
  /**
   * When true, the ordering is left to the database on the next load rather than applied to the
   * loaded rows here.
   */
  private boolean mySortViaOrderBy;
  private boolean myFilteringEnabled;
  /**
   * Set to true by columnsAdded; it becomes false only through setReady.
   */
  private boolean myReady;
  private boolean myTransposed;
  /**
   * The model column of the last header press outside transposed mode, or -1. getContextColumn
   * prefers it over the selected column.
   */
  private int myContextColumn = -1;
  private final com.intellij.database.extractors.ObjectFormatter myObjectFormatter = new com.intellij.database.extractors.ObjectFormatter();
  private final com.intellij.database.run.ui.grid.selection.GridSelectionTracker myTracker =
    new com.intellij.database.run.ui.grid.selection.GridSelectionTracker(this);

  public TableResultPanel(@NotNull Project project,
                          @NotNull GridDataHookUp<DataConsumer.Row, DataConsumer.Column> hookUp,
                          @Nullable ActionGroup popupActions,
                          @NotNull Place place) {
    this(project, hookUp, popupActions, null, null, null, place, true);
  }

  public TableResultPanel(@NotNull Project project,
                          @NotNull GridDataHookUp<DataConsumer.Row, DataConsumer.Column> hookUp,
                          @Nullable ActionGroup popupActions,
                          @Nullable ActionGroup gutterPopupActions,
                          @Nullable ActionGroup columnHeaderActions,
                          @Nullable ActionGroup rowHeaderActions,
                          @NotNull Place place,
                          boolean showToolbar) {
    myProject = project;
    myHookUp = hookUp;
    myPlace = place;
    // The colour scheme takes the table's background, so the table must already exist, as it does
    // from the field initializers.
    myColorsScheme = new com.intellij.database.run.ui.grid.GridColorsScheme(myTable.getBackground());
    // Row order is kept in myRowOrder by updateRowOrder, so Swing's own row sorter stays off.
    myTable.setAutoCreateRowSorter(false);
    myTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    myTable.setCellSelectionEnabled(true);
    myTable.setFillsViewportHeight(true);
    // Enter in the field sends its text to the filtering model, then reloads. A caret of -1 leaves
    // focus and caret where they are.
    myFilterField.addActionListener(e -> {
      setFilterText(myFilterField.getText(), -1);
      applyFilter();
    });
    myFilterField.setVisible(false);
    myTopPanel.add(myFilterField, BorderLayout.SOUTH);
    myPanel.add(myTopPanel, BorderLayout.NORTH);
    myPanel.add(myScrollPane, BorderLayout.CENTER);
    myStatus.setVisible(false);
    myPanel.add(myStatus, BorderLayout.SOUTH);
    myTopPanel.setVisible(showToolbar);
    myTable.getTableHeader().addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        int column = myTable.columnAtPoint(e.getPoint());
        // Transposed headers are grid rows, not columns, so no context column is kept; a press off
        // any column clears it as well.
        myContextColumn = myTransposed || column < 0 ? -1 : columnToModel(column);
        // Only subclasses that enable header selection get a full-column selection from a header
        // press, and only when the table has at least one row to span.
        if (isHeaderSelecting() && column >= 0 && myTable.getRowCount() > 0) {
          myTable.setColumnSelectionInterval(column, column);
          myTable.setRowSelectionInterval(0, myTable.getRowCount() - 1);
        }
      }
    });
    myScrollPane.setRowHeaderView(createRowHeader(gutterPopupActions));
    // Both the row and the column selection models are watched, because a cell selection can
    // change along either axis. Adjusting events are skipped, so listeners hear only the settled
    // state.
    myTable.getSelectionModel().addListSelectionListener(e -> {
      if (!e.getValueIsAdjusting()) myGridListeners.getMulticaster().onSelectionChanged(this);
    });
    myTable.getColumnModel().getSelectionModel().addListSelectionListener(e -> {
      if (!e.getValueIsAdjusting()) myGridListeners.getMulticaster().onSelectionChanged(this);
    });
    installPopup(myTable, popupActions);
    installPopup(myTable.getTableHeader(), columnHeaderActions);
    // Row-header popups fall back to the gutter actions when no row-header group is given, and
    // attach to the scroll pane when there is no row-header viewport.
    installPopup(myScrollPane.getRowHeader() == null ? myScrollPane : myScrollPane.getRowHeader(), rowHeaderActions != null ? rowHeaderActions : gutterPopupActions);
    // Data-context lookups from inside the panel can then find this grid, see getData.
    DataManager.registerDataProvider(myPanel, this);

    // Passing this grid as the disposable ties both registrations to the grid's lifetime.
    hookUp.getModel().addListener(this, this);
    hookUp.addRequestListener(new RequestListener(), this);
    // Replays the columns the model already holds as if they had just been added, then builds the
    // row order. With no columns, both order arrays stay empty.
    if (hookUp.getModel().getColumnCount() > 0) {
      columnsAdded(hookUp.getModel().getColumnIndices());
      updateRowOrder();
    }
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "grid:" + myHookUp.getClass().getSimpleName();
  }

  @NotNull
  @Override
  public Place getPlace() {
    return myPlace;
  }

  @NotNull
  @Override
  public GridDataHookUp<DataConsumer.Row, DataConsumer.Column> getDataHookup() {
    return myHookUp;
  }

  @NotNull
  @Override
  public GridModel<DataConsumer.Row, DataConsumer.Column> getDataModel(@NotNull DataAccessType type) {
    // DATABASE_DATA gives the loaded values; the other type gives the overlay that reads pending
    // mutations first.
    return type == DataAccessType.DATABASE_DATA ? myHookUp.getModel() : myMutationsModel;
  }

  @NotNull
  @Override
  public GridDataSupport getDataSupport() {
    return myDataSupport;
  }

  @NotNull
  @Override
  public SelectionModel<DataConsumer.Row, DataConsumer.Column> getSelectionModel() {
    return mySelection;
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myPanel;
  }

  @NotNull
  @Override
  public JComponent getPreferredFocusedComponent() {
    return myTable;
  }

  @Nullable
  @Override
  public JComponent getTopComponent() {
    return myTopComponent;
  }

  @Override
  public void setTopComponent(@Nullable JComponent component) {
    // The old component is removed before the new one takes the same CENTER slot; revalidate
    // relays out the top panel.
    if (myTopComponent != null) myTopPanel.remove(myTopComponent);
    myTopComponent = component;
    if (component != null) myTopPanel.add(component, BorderLayout.CENTER);
    myTopPanel.revalidate();
  }

  @NotNull
  @Override
  public JScrollPane getScrollPane() {
    return myScrollPane;
  }

  @NotNull
  public TableResultView getTable() {
    return myTable;
  }

  @NotNull
  public com.intellij.database.run.ui.grid.GridMarkupModel getMarkupModel() {
    return myMarkupModel;
  }

  /**
   * The listener is told about selection changes and changes of the model, until the disposable
   * is disposed.
   */
  public void addDataGridListener(@NotNull com.intellij.database.datagrid.DataGridListener listener, @NotNull Disposable disposable) {
    myGridListeners.addListener(listener, disposable);
  }

  /**
   * The number of columns shown.
   */
  public int getVisibleColumnCount() {
    // Enabled columns only, as counted in myColumnOrder; this is not the table's column count in
    // transposed mode.
    return myColumnOrder.length;
  }

  /**
   * The gutter left of the table, with the row numbers.
   */
  @NotNull
  protected com.intellij.database.run.ui.grid.GridRowHeader createRowHeader(@Nullable ActionGroup gutterPopupActionGroup) {
    return new TableResultRowHeader(this, gutterPopupActionGroup);
  }

  /**
   * Decides which model rows are shown; the entry identifier is the model row, its values the row's
   * values. This one shows all rows.
   */
  @NotNull
  protected javax.swing.RowFilter<javax.swing.table.TableModel, Integer> createFilter() {
    return new javax.swing.RowFilter<javax.swing.table.TableModel, Integer>() {
      @Override
      public boolean include(Entry<? extends javax.swing.table.TableModel, ? extends Integer> entry) {
        return true;
      }
    };
  }

  /**
   * Applies the row filter anew.
   */
  protected void searchSessionUpdated() {
    updateRowOrder();
  }

  /**
   * Whether a click on a column header selects the whole column.
   */
  protected boolean isHeaderSelecting() {
    return false;
  }

  /**
   * Whether the column header actions are offered while the grid is transposed.
   */
  protected boolean allowHeaderActionsInTransposeMode() {
    return false;
  }

  @NotNull
  @Override
  public com.intellij.database.run.ui.grid.GridColorsScheme getColorsScheme() {
    return myColorsScheme;
  }

  /**
   * An empty message shows "Loading..."; null hides the status line.
   */
  @Override
  public void setProgressMessage(@Nullable String message) {
    // Example: "" shows "Loading...", "Fetching" shows as given, and null empties the label and
    // hides it, so getStatusText then returns null.
    myStatus.setText(message == null ? "" : message.isEmpty() ? "Loading..." : message);
    myStatus.setVisible(message != null);
  }

  @Nullable
  public String getStatusText() {
    return myStatus.isVisible() ? myStatus.getText() : null;
  }

  @Override
  public boolean isReady() {
    return myReady;
  }

  /**
   * Marks whether the shown data is current (e.g. was loaded under the current search path); the
   * next columns received mark it ready again.
   */
  public void setReady(boolean ready) {
    myReady = ready;
  }

  @Override
  public boolean isEmpty() {
    // Only columns count here: a model with columns but no rows is not empty.
    return myHookUp.getModel().getColumnCount() == 0;
  }

  @Override
  public boolean isEditable() {
    // Editing needs both a writable hook-up and a mutator. ResultTableModel.isCellEditable and
    // isCellEditingAllowed follow this.
    return !myHookUp.isReadOnly() && myHookUp.getMutator() != null;
  }

  @Override
  public boolean isEditing() {
    return myTable.isEditing();
  }

  @Override
  public boolean stopEditing() {
    // Returns true when nothing was being edited. Otherwise the editor decides, and false means
    // the edit stays open.
    return !myTable.isEditing() || myTable.getCellEditor().stopCellEditing();
  }

  @Override
  public void cancelEditing() {
    if (myTable.isEditing()) myTable.getCellEditor().cancelCellEditing();
  }

  @NotNull
  @Override
  public ActionCallback submit() {
    GridMutator<DataConsumer.Row, DataConsumer.Column> mutator = myHookUp.getMutator();
    // With a mutator that is not a DatabaseMutator, or one with no pending changes, the caller
    // gets a callback that is already done.
    if (!(mutator instanceof GridMutator.DatabaseMutator) || !mutator.hasPendingChanges()) return ActionCallback.DONE;
    GridMutator.DatabaseMutator<DataConsumer.Row, DataConsumer.Column> databaseMutator =
      (GridMutator.DatabaseMutator<DataConsumer.Row, DataConsumer.Column>)mutator;
    // The callback covers the mutator's affected rows across every model column, so
    // RequestListener.updateCountReceived sees a non-empty row set when rows were affected.
    DataGridRequestSource source = new DataGridRequestSource(databaseMutator.getAffectedRows(), myHookUp.getModel().getColumnIndices());
    databaseMutator.submit(GridRequestSource.create(this, source), true);
    // The returned source settles when the hook-up reports that this request has finished.
    return source;
  }

  @Override
  public boolean isInsertedRow(@NotNull ModelIndex<DataConsumer.Row> row) {
    GridMutator<DataConsumer.Row, DataConsumer.Column> mutator = myHookUp.getMutator();
    return mutator instanceof GridMutator.RowsMutator && ((GridMutator.RowsMutator<DataConsumer.Row, DataConsumer.Column>)mutator).isInsertedRow(row);
  }

  @NotNull
  @Override
  public ModelIndexSet<DataConsumer.Column> getVisibleColumns() {
    return ModelIndexSet.forColumns(this, myColumnOrder);
  }

  @Override
  public boolean isColumnEnabled(@NotNull ModelIndex<DataConsumer.Column> column) {
    // Looks only at the hidden set; an index the model does not have reads as enabled.
    return !myDisabledColumns.contains(column.asInteger());
  }

  @Override
  public void setColumnEnabled(@NotNull ModelIndex<DataConsumer.Column> column, boolean enabled) {
    if (enabled) myDisabledColumns.remove(column.asInteger());
    else myDisabledColumns.add(column.asInteger());
    // Rebuilds myColumnOrder and fires a structure change, so the table recreates its columns.
    updateColumnOrder();
  }

  /**
   * Shows or hides a table column by its model index: a grid column, or in transposed mode, where
   * the table columns are the grid rows, the grid row.
   */
  public void setColumnEnabled(int modelIndex, boolean enabled) {
    // Outside transposed mode the index is a grid column. In transposed mode it names a grid row,
    // kept in myHiddenRows, which updateRowOrder skips only while transposed. Hidden rows stay
    // recorded after transposing back.
    if (!myTransposed) {
      setColumnEnabled(ModelIndex.forColumn(this, modelIndex), enabled);
      return;
    }
    if (enabled) myHiddenRows.remove(modelIndex);
    else myHiddenRows.add(modelIndex);
    updateRowOrder();
  }

  @NotNull
  @Override
  public Language getContentLanguage(@NotNull ModelIndex<DataConsumer.Column> column) {
    Language language = myLanguages.get(column.asInteger());
    return language != null ? language : PlainTextLanguage.INSTANCE;
  }

  @Override
  public void setContentLanguage(@NotNull ModelIndex<DataConsumer.Column> column, @NotNull Language language) {
    // Keyed by model index, so the setting lasts until the next columnsRemoved clears it.
    myLanguages.put(column.asInteger(), language);
  }

  /**
   * Columns the grid starts with hidden; none by default.
   */
  protected boolean isInitiallyDisabled(@NotNull DataConsumer.Column column) {
    return false;
  }

  /**
   * The language a new column's values start in; plain text by default.
   */
  protected Language getInitialContentLanguage(@NotNull DataConsumer.Column column) {
    return PlainTextLanguage.INSTANCE;
  }

  @Override
  public boolean isFilteringEnabled() {
    return myFilteringEnabled;
  }

  /**
   * Shows or hides the filter field; it is only offered when the hook-up can filter.
   */
  @Override
  public void toggleFiltering() {
    // Turns the field on only if it was off and a filtering model exists, while turning it off
    // always works. Example: toggling from off with no filtering model leaves it off.
    myFilteringEnabled = !myFilteringEnabled && myHookUp.getFilteringModel() != null;
    myFilterField.setVisible(myFilteringEnabled);
    myTopPanel.revalidate();
  }

  @Override
  public void setFilterText(@NotNull String filter, int caretPosition) {
    GridFilteringModel model = myHookUp.getFilteringModel();
    if (model == null) return;
    model.setFilterText(filter);
    // The field is rewritten only when its text differs, so text that came from the field itself
    // does not reset its caret.
    if (!filter.equals(myFilterField.getText())) myFilterField.setText(filter);
    // A negative caret leaves focus and caret alone. Otherwise the caret is clamped to the text:
    // position 10 in "id=1" becomes 4.
    if (caretPosition < 0) return;
    myFilterField.requestFocusInWindow();
    myFilterField.setCaretPosition(Math.min(caretPosition, filter.length()));
  }

  /**
   * Reloads through the hook-up's loader with the current filter (and, when sorting via ORDER BY,
   * the current ordering).
   */
  @Override
  public void applyFilter() {
    // The ordering reaches the table hook-up before the load, so the reload can sort by it. Other
    // hook-ups reload with the filter only.
    if (mySortViaOrderBy && myHookUp instanceof DatabaseTableGridDataHookUp) {
      ((DatabaseTableGridDataHookUp)myHookUp).setOrdering(myOrdering);
    }
    myHookUp.getLoader().applyFilter(GridRequestSource.create(this, new DataGridRequestSource(this)));
  }

  @Override
  public void resetFilters() {
    GridFilteringModel model = myHookUp.getFilteringModel();
    if (model != null) model.setFilterText("");
    myFilterField.setText("");
    // The row order falls back to model order at once; the cleared filter text takes effect only
    // with the next load.
    myOrdering = new ArrayList<>();
    updateRowOrder();
  }

  @NotNull
  @Override
  public List<RowSortOrder<ModelIndex<DataConsumer.Column>>> getOrdering() {
    return new ArrayList<>(myOrdering);
  }

  /**
   * Sorting via ORDER BY takes effect with the next load; otherwise the loaded rows are sorted now.
   */
  @Override
  public void setOrdering(@NotNull List<RowSortOrder<ModelIndex<DataConsumer.Column>>> ordering) {
    myOrdering = new ArrayList<>(ordering);
    // In ORDER BY mode the rows stay as loaded until applyFilter reloads them.
    if (!mySortViaOrderBy) updateRowOrder();
  }

  @Override
  public boolean isSortViaOrderBy() {
    return mySortViaOrderBy;
  }

  @Override
  public void setSortViaOrderBy(boolean sortViaOrderBy) {
    mySortViaOrderBy = sortViaOrderBy;
    // Switching modes rebuilds the order at once. Entering ORDER BY mode returns the rows to
    // loaded order, and leaving it sorts them locally.
    updateRowOrder();
  }

  @Override
  public int getRowCount() {
    // Shown grid rows after filtering and hiding; in transposed mode these are table columns, not
    // table rows.
    return myRowOrder.length;
  }

  @Override
  public int getColumnCount() {
    return myColumnOrder.length;
  }

  @Override
  public int rowToModel(int viewRow) {
    // Out-of-range view indices, including -1 when there is no lead selection, map to -1 rather
    // than throwing.
    return viewRow >= 0 && viewRow < myRowOrder.length ? myRowOrder[viewRow] : -1;
  }

  @Override
  public int columnToModel(int viewColumn) {
    return viewColumn >= 0 && viewColumn < myColumnOrder.length ? myColumnOrder[viewColumn] : -1;
  }

  /**
   * A linear search of a view-to-model array, giving -1 when the model index is not shown.
   * Example: order {0,2,3} gives 1 for model 2 and -1 for model 1.
   */
  private static int toView(int @NotNull [] order, int modelIdx) {
    for (int i = 0; i < order.length; i++) {
      if (order[i] == modelIdx) return i;
    }
    return -1;
  }

  @NotNull
  @Override
  public ViewIndex<DataConsumer.Row> uiRow(int viewRow) {
    return ViewIndex.forRow(this, viewRow);
  }

  @NotNull
  @Override
  public ViewIndex<DataConsumer.Column> uiColumn(int viewColumn) {
    return ViewIndex.forColumn(this, viewColumn);
  }

  /**
   * Selects the cell and scrolls to it; positions outside the view are clamped to it.
   */
  @Override
  public void showCell(@NotNull ViewIndex<DataConsumer.Row> row, @NotNull ViewIndex<DataConsumer.Column> column) {
    // Runs on the event thread and reads the counts when it runs, so the clamp matches the view at
    // that time. Example: row 50 in a 10-row view selects row 9.
    Runnable show = () -> {
      if (getRowCount() == 0 || getColumnCount() == 0) return;
      // Grid view indices become table indices, which swaps them and skips the names column when
      // transposed.
      int[] cell = tableCellOf(Math.max(0, Math.min(row.asInteger(), getRowCount() - 1)),
                               Math.max(0, Math.min(column.asInteger(), getColumnCount() - 1)));
      myTable.changeSelection(cell[0], cell[1], false, false);
      myTable.scrollRectToVisible(myTable.getCellRect(cell[0], cell[1], true));
    };
    com.intellij.database.util.DbUIUtil.invokeLaterIfNeeded(show);
  }

  @Nullable
  @Override
  public Object getData(@NotNull String dataId) {
    // Only the grid key is answered; every other id gets null.
    return DatabaseDataKeys.DATA_GRID_KEY.is(dataId) ? this : null;
  }

  @Override
  public void dispose() {
    // Disposal only closes an open editor, dropping its value.
    cancelEditing();
  }

  @Override
  public int rowToView(int modelRow) {
    // A linear search, so a lookup costs time in proportion to the number of shown rows.
    return toView(myRowOrder, modelRow);
  }

  @Override
  public int columnToView(int modelColumn) {
    return toView(myColumnOrder, modelColumn);
  }

  @NotNull
  @Override
  public ModelIndexSet<DataConsumer.Row> getVisibleRows() {
    return ModelIndexSet.forRows(this, myRowOrder);
  }

  @Override
  public boolean isTransposed() {
    return myTransposed;
  }

  /**
   * Shows rows as columns (and back); the first table column then holds the column names.
   */
  @Override
  public void transpose() {
    // Editing is cancelled first, because the table's structure is about to change under the
    // editor.
    cancelEditing();
    myTransposed = !myTransposed;
    // Hidden rows count only while transposed, so the row order needs rebuilding only when some
    // exist.
    if (!myHiddenRows.isEmpty()) updateRowOrder();
    // A structure change makes the table rebuild its columns for the swapped shape.
    myTableModel.fireTableStructureChanged();
  }

  @NotNull
  @Override
  public ModelIndex<DataConsumer.Column> getContextColumn() {
    // Falls back to the lead selected column when no header was pressed, or after a press in
    // transposed mode.
    return myContextColumn >= 0 ? ModelIndex.forColumn(this, myContextColumn) : mySelection.getSelectedColumn();
  }

  @NotNull
  @Override
  public com.intellij.database.extractors.ObjectFormatter getObjectFormatter() {
    return myObjectFormatter;
  }

  @Override
  public boolean isFilteringSupported() {
    return myHookUp.getFilteringModel() != null;
  }

  @NotNull
  @Override
  public JComponent getFilterPanel() {
    return myFilterField;
  }

  @Override
  public boolean isSortViaOrderBySupported() {
    // ORDER BY sorting is offered only for table hook-ups, the same check applyFilter makes before
    // it passes the ordering.
    return myHookUp instanceof DatabaseTableGridDataHookUp;
  }

  /**
   * ASC and DESC sort by the columns (replacing the ordering); UNSORTED drops them from the ordering.
   * Sorting via ORDER BY reloads the data at once.
   */
  @Override
  public void sortColumns(@NotNull List<ModelIndex<DataConsumer.Column>> columns, @NotNull RowSortOrder.Type order) {
    List<RowSortOrder<ModelIndex<DataConsumer.Column>>> ordering = new ArrayList<>();
    // Example: ordering [a ASC, b DESC] with UNSORTED for [b] leaves [a ASC], while ASC for [c]
    // replaces everything with [c ASC].
    if (order == RowSortOrder.Type.UNSORTED) {
      for (RowSortOrder<ModelIndex<DataConsumer.Column>> key : myOrdering) {
        if (!columns.contains(key.getColumn())) ordering.add(key);
      }
    }
    else {
      for (ModelIndex<DataConsumer.Column> column : columns) {
        ordering.add(order == RowSortOrder.Type.DESC ? RowSortOrder.desc(column) : RowSortOrder.asc(column));
      }
    }
    setOrdering(ordering);
    // Reloads only in ORDER BY mode with a table hook-up. Otherwise setOrdering has already sorted
    // locally, or has only stored the ordering.
    if (mySortViaOrderBy && isSortViaOrderBySupported()) applyFilter();
  }

  @Override
  public boolean isCellEditingAllowed() {
    // Same rule as isEditable.
    return isEditable();
  }

  @Override
  public void editSelectedCell() {
    int row = myTable.getSelectionModel().getLeadSelectionIndex();
    int column = myTable.getColumnModel().getSelectionModel().getLeadSelectionIndex();
    // Works on table indices, so in transposed mode it edits the table cell under the lead.
    // editCellAt refuses the names column and grids that cannot be edited.
    if (row >= 0 && column >= 0 && myTable.editCellAt(row, column)) {
      Component editor = myTable.getEditorComponent();
      if (editor != null) editor.requestFocusInWindow();
    }
  }

  /**
   * Edits the lead cell's text in a dialog; OK sets the value.
   */
  @Override
  public void maximizeEditingCell() {
    ModelIndex<DataConsumer.Row> row = mySelection.getSelectedRow();
    ModelIndex<DataConsumer.Column> column = mySelection.getSelectedColumn();
    // Does nothing without a valid lead cell, or when the hook-up is read-only or has no mutator.
    if (!row.isValid(this) || !column.isValid(this) || !isEditable()) return;
    // An open in-table edit is stopped first, so the dialog reads the value the mutations model
    // holds afterwards.
    stopEditing();
    // Pending values are shown in place of loaded ones, and a null value starts the text empty.
    Object value = myMutationsModel.getValueAt(row, column);
    javax.swing.JTextArea area = new javax.swing.JTextArea(value == null ? "" : value.toString(), 20, 80);
    int answer = javax.swing.JOptionPane.showConfirmDialog(myPanel, new JScrollPane(area), "Edit Value",
                                                           javax.swing.JOptionPane.OK_CANCEL_OPTION, javax.swing.JOptionPane.PLAIN_MESSAGE);
    if (answer == javax.swing.JOptionPane.OK_OPTION) {
      // OK sends the text as a one-cell set through setCells, the same path a table edit takes.
      setCells(ModelIndexSet.forRows(this, row.asInteger()), ModelIndexSet.forColumns(this, column.asInteger()), area.getText());
    }
  }

  @Override
  public void setCells(@NotNull ModelIndexSet<DataConsumer.Row> rows, @NotNull ModelIndexSet<DataConsumer.Column> columns, @Nullable Object value) {
    GridMutator<DataConsumer.Row, DataConsumer.Column> mutator = myHookUp.getMutator();
    // Empty row or column sets, read-only hook-ups and hook-ups without a mutator are ignored
    // silently.
    if (mutator == null || myHookUp.isReadOnly() || rows.size() == 0 || columns.size() == 0) return;
    mutator.mutate(GridRequestSource.create(this, new DataGridRequestSource(rows, columns)), rows, columns, value);
  }

  @Override
  public void insertRow() {
    GridMutator<DataConsumer.Row, DataConsumer.Column> mutator = myHookUp.getMutator();
    // Row insertion needs a RowsMutator on a writable hook-up; otherwise nothing happens.
    if (!(mutator instanceof GridMutator.RowsMutator) || myHookUp.isReadOnly()) return;
    ((GridMutator.RowsMutator<DataConsumer.Row, DataConsumer.Column>)mutator).insertRow(GridRequestSource.create(this, new DataGridRequestSource(this)));
  }

  @Override
  public boolean isColumnsMutationSupported() {
    return myHookUp.getMutator() instanceof GridMutator.ColumnsMutator && !myHookUp.isReadOnly();
  }

  @Override
  public void insertColumn() {
    if (!isColumnsMutationSupported()) return;
    ((GridMutator.ColumnsMutator<DataConsumer.Row, DataConsumer.Column>)myHookUp.getMutator())
      .insertColumn(GridRequestSource.create(this, new DataGridRequestSource(this)));
  }

  @Override
  public void cloneColumn(@NotNull ModelIndex<DataConsumer.Column> column) {
    // An invalid column index is ignored as well as an unsupported mutator.
    if (!isColumnsMutationSupported() || !column.isValid(this)) return;
    ((GridMutator.ColumnsMutator<DataConsumer.Row, DataConsumer.Column>)myHookUp.getMutator())
      .cloneColumn(GridRequestSource.create(this, new DataGridRequestSource(this)), column);
  }

  @Override
  public void changeSelectedColumnsWidth(int delta) {
    for (int column : myTable.getSelectedColumns()) {
      javax.swing.table.TableColumn tableColumn = myTable.getColumnModel().getColumn(column);
      // The width never drops below the column's minimum. Example: preferred 80, minimum 15 and
      // delta -100 give 15.
      tableColumn.setPreferredWidth(Math.max(tableColumn.getMinWidth(), tableColumn.getPreferredWidth() + delta));
    }
    myTable.doLayout();
  }

  @Override
  public void doLayout() {
    // A structure change first, so the table rebuilds its columns before laying them out.
    myTableModel.fireTableStructureChanged();
    myTable.doLayout();
  }

  // model events

  @Override
  public void columnsAdded(@NotNull ModelIndexSet<DataConsumer.Column> columns) {
    GridModel<DataConsumer.Row, DataConsumer.Column> model = myHookUp.getModel();
    for (ModelIndex<DataConsumer.Column> idx : columns.asIterable()) {
      DataConsumer.Column column = model.getColumn(idx);
      if (column == null) continue;
      // Setup happens per column, only for the added ones; isInitiallyDisabled and
      // getInitialContentLanguage are subclass hooks.
      if (isInitiallyDisabled(column)) myDisabledColumns.add(idx.asInteger());
      Language language = getInitialContentLanguage(column);
      // Language.ANY and null are not stored, so such a column reads as plain text like a column
      // with no entry.
      if (language != null && language != Language.ANY) myLanguages.put(idx.asInteger(), language);
    }
    // Receiving columns marks the grid ready again after a setReady(false).
    myReady = true;
    updateColumnOrder();
    myGridListeners.getMulticaster().onContentChanged(this);
  }

  @Override
  public void columnsRemoved(@NotNull ModelIndexSet<DataConsumer.Column> columns) {
    // Both sets are keyed by model index, so the removal of any column clears all hidden-column
    // and language settings.
    myDisabledColumns.clear();
    myLanguages.clear();
    updateColumnOrder();
    myGridListeners.getMulticaster().onContentChanged(this);
  }

  @Override
  public void rowsAdded(@NotNull ModelIndexSet<DataConsumer.Row> rows) {
    updateRowOrder();
    myGridListeners.getMulticaster().onContentChanged(this);
  }

  @Override
  public void rowsRemoved(@NotNull ModelIndexSet<DataConsumer.Row> rows) {
    updateRowOrder();
    myGridListeners.getMulticaster().onContentChanged(this);
  }

  @Override
  public void cellsUpdated(@NotNull ModelIndexSet<DataConsumer.Row> rows, @NotNull ModelIndexSet<DataConsumer.Column> columns) {
    // With local sorting an edited value may move its row, so the order is rebuilt. Otherwise a
    // data-changed event is enough.
    if (!mySortViaOrderBy && !myOrdering.isEmpty()) updateRowOrder();
    else myTableModel.fireTableDataChanged();
    myGridListeners.getMulticaster().onContentChanged(this);
  }

  private void updateColumnOrder() {
    int count = myHookUp.getModel().getColumnCount();
    // Example: 5 model columns with 1 and 3 disabled give {0, 2, 4}.
    myColumnOrder = IntStream.range(0, count).filter(i -> !myDisabledColumns.contains(i)).toArray();
    myTableModel.fireTableStructureChanged();
  }

  /**
   * Model order, or sorted by the ordering keys when the grid sorts the loaded rows itself. The
   * sort is stable, values compare as their text unless both are numbers, and nulls come first.
   * Rows the row filter leaves out, and rows hidden in transposed mode, are not shown.
   */
  private void updateRowOrder() {
    // The filter is created anew for each rebuild, so a subclass's createFilter sees the current
    // search state.
    int count = myHookUp.getModel().getRowCount();
    javax.swing.RowFilter<javax.swing.table.TableModel, Integer> filter = createFilter();
    // Transposed hidden rows and the row filter are applied before sorting, so only rows that will
    // be shown are sorted.
    Integer[] order = IntStream.range(0, count)
      .filter(i -> !(myTransposed && myHiddenRows.contains(i)) && filter.include(new RowEntry(i)))
      .boxed().toArray(Integer[]::new);
    if (!mySortViaOrderBy && !myOrdering.isEmpty()) {
      // Starts from an all-equal comparator and chains each key, so later keys only break ties of
      // earlier ones.
      Comparator<Integer> comparator = (a, b) -> 0;
      for (RowSortOrder<ModelIndex<DataConsumer.Column>> key : myOrdering) {
        ModelIndex<DataConsumer.Column> column = key.getColumn();
        // Values come from the mutations model, so rows sort by their pending values.
        Comparator<Integer> byColumn = (a, b) -> compareValues(
          myMutationsModel.getValueAt(ModelIndex.forRow(this, a), column),
          myMutationsModel.getValueAt(ModelIndex.forRow(this, b), column));
        // DESC reverses the whole column comparator, nulls included, so nulls come last in
        // descending order.
        comparator = comparator.thenComparing(key.getOrder() == RowSortOrder.Type.DESC ? byColumn.reversed() : byColumn);
      }
      // Arrays.sort on objects is stable, so rows that tie on every key keep model order.
      java.util.Arrays.sort(order, comparator);
    }
    myRowOrder = java.util.Arrays.stream(order).mapToInt(Integer::intValue).toArray();
    myTableModel.fireTableDataChanged();
  }

  /**
   * A model row as seen by the row filter.
   */
  private class RowEntry extends javax.swing.RowFilter.Entry<javax.swing.table.TableModel, Integer> {
    private final int myRow;

    RowEntry(int row) {
      myRow = row;
    }

    @Override
    public javax.swing.table.TableModel getModel() {
      return myTableModel;
    }

    @Override
    public int getValueCount() {
      // The filter sees one value per model column, disabled columns included.
      return myHookUp.getModel().getColumnCount();
    }

    @Override
    public Object getValue(int index) {
      // The row filter reads pending values, so it matches what the grid shows.
      return myMutationsModel.getValueAt(ModelIndex.forRow(TableResultPanel.this, myRow), ModelIndex.forColumn(TableResultPanel.this, index));
    }

    @Override
    public Integer getIdentifier() {
      return myRow;
    }
  }

  static int compareValues(@Nullable Object o1, @Nullable Object o2) {
    // The NULL marker that the table model puts in place of null compares as null.
    if (o1 == ReservedCellValue.NULL) o1 = null;
    if (o2 == ReservedCellValue.NULL) o2 = null;
    // Nulls sort first: null against 5 gives -1, 5 against null gives 1, and two nulls are equal.
    if (o1 == null || o2 == null) return o1 == o2 ? 0 : o1 == null ? -1 : 1;
    if (o1 instanceof Number && o2 instanceof Number) {
      // Two numbers compare by value through their text, so 9.5 sorts before 10. A number against
      // text falls through to text order, where "10" sorts before "9".
      return new java.math.BigDecimal(o1.toString()).compareTo(new java.math.BigDecimal(o2.toString()));
    }
    return o1.toString().compareTo(o2.toString());
  }

  private void installPopup(@NotNull Component component, @Nullable ActionGroup group) {
    // A null group adds no listener, so that component shows no popup.
    if (group == null) return;
    component.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        // The trigger is checked on both press and release, because platforms differ on which of
        // the two reports it.
        if (e.isPopupTrigger()) showPopup(e);
      }

      @Override
      public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) showPopup(e);
      }

      private void showPopup(@NotNull MouseEvent e) {
        JPopupMenu menu = new JPopupMenu();
        // Children are read each time the menu opens. Separators become menu separators and every
        // other action a plain item.
        for (AnAction action : group.getChildren(null)) {
          if (action instanceof Separator) {
            menu.addSeparator();
            continue;
          }
          // An item shows the action's template text, or its class name when the action has none.
          JMenuItem item = new JMenuItem(StringUtil.notNullize(action.getTemplateText(), action.getClass().getSimpleName()));
          // The event's data context comes from the table, so actions find this grid through
          // getData.
          item.addActionListener(ev -> action.actionPerformed(
            AnActionEvent.createFromDataContext("DatabaseGrid", null, DataManager.getInstance().getDataContext(myTable))));
          menu.add(item);
        }
        menu.show(e.getComponent(), e.getX(), e.getY());
      }
    });
  }

  /**
   * Completes a {@link DataGridRequestSource} with the outcome the hook-up reports, and shows
   * errors in the status line.
   */
  private class RequestListener implements GridDataHookUp.RequestListener<DataConsumer.Row, DataConsumer.Column> {
    @Override
    public void error(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source, @Nullable String message, @Nullable Throwable th) {
      // Only requests made with a DataGridRequestSource are marked; any error also goes to the
      // status line.
      if (source.source instanceof DataGridRequestSource) ((DataGridRequestSource)source.source).setErrorReported();
      // A null message shows as "Error", and the status update runs on the event thread.
      com.intellij.database.util.DbUIUtil.invokeLaterIfNeeded(() -> setProgressMessage(StringUtil.notNullize(message, "Error")));
    }

    @Override
    public void updateCountReceived(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source, int updateCount) {
      if (source.source instanceof DataGridRequestSource) {
        DataGridRequestSource callback = (DataGridRequestSource)source.source;
        // Only the first non-zero count is kept, and only for requests that name rows. Example:
        // counts 0, 3 and 2 leave 3.
        if (callback.getRows().size() != 0 && callback.getUpdateCount() == 0) callback.setUpdateCount(updateCount);
      }
    }

    @Override
    public void requestFinished(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source, boolean success) {
      if (source.source instanceof DataGridRequestSource) {
        DataGridRequestSource callback = (DataGridRequestSource)source.source;
        // A failed request still completes as a success when its callback asks to force success.
        callback.requestComplete(success || callback.isForceSuccess());
      }
      // Repaints after every finished request, whoever made it, so cells show the current overlay.
      com.intellij.database.util.DbUIUtil.invokeLaterIfNeeded(myTableModel::fireTableDataChanged);
    }
  }

  /**
   * The hook-up's model with the pending values of the mutator read in place of the loaded ones.
   */
  private class MutationsModel implements GridModel<DataConsumer.Row, DataConsumer.Column> {
    private GridModel<DataConsumer.Row, DataConsumer.Column> base() {
      // Delegates to the hook-up's model each time, so a model the hook-up replaces is picked up.
      return myHookUp.getModel();
    }

    @Override
    public int getRowCount() {
      return base().getRowCount();
    }

    @Override
    public int getColumnCount() {
      return base().getColumnCount();
    }

    @Nullable
    @Override
    public DataConsumer.Row getRow(@NotNull ModelIndex<DataConsumer.Row> row) {
      return base().getRow(row);
    }

    @NotNull
    @Override
    public List<DataConsumer.Row> getRows() {
      return base().getRows();
    }

    @NotNull
    @Override
    public List<DataConsumer.Row> getRows(@NotNull ModelIndexSet<DataConsumer.Row> rows) {
      return base().getRows(rows);
    }

    @Nullable
    @Override
    public DataConsumer.Column getColumn(@NotNull ModelIndex<DataConsumer.Column> column) {
      return base().getColumn(column);
    }

    @NotNull
    @Override
    public List<DataConsumer.Column> getColumns() {
      return base().getColumns();
    }

    @NotNull
    @Override
    public List<DataConsumer.Column> getColumns(@NotNull ModelIndexSet<DataConsumer.Column> columns) {
      return base().getColumns(columns);
    }

    @NotNull
    @Override
    public ModelIndexSet<DataConsumer.Row> getRowIndices() {
      return base().getRowIndices();
    }

    @NotNull
    @Override
    public ModelIndexSet<DataConsumer.Column> getColumnIndices() {
      return base().getColumnIndices();
    }

    @Nullable
    @Override
    public Object getValueAt(@NotNull ModelIndex<DataConsumer.Row> row, @NotNull ModelIndex<DataConsumer.Column> column) {
      GridMutator<DataConsumer.Row, DataConsumer.Column> mutator = myHookUp.getMutator();
      // Only a DatabaseMutator holds per-cell pending values; with any other mutator, reads give
      // the loaded values.
      MutationData mutation = mutator instanceof GridMutator.DatabaseMutator
                              ? ((GridMutator.DatabaseMutator<DataConsumer.Row, DataConsumer.Column>)mutator).getMutation(row, column)
                              : null;
      return mutation != null ? mutation.getValue() : base().getValueAt(row, column);
    }

    @Override
    public boolean allValuesEqualTo(@NotNull List<CellMutation> mutations) {
      for (CellMutation mutation : mutations) {
        // Each mutation is compared with the current overlaid value; an empty list gives true.
        if (!DbImplUtil.valuesEqual(getValueAt(mutation.getRow(), mutation.getColumn()), mutation.getValue())) return false;
      }
      return true;
    }

    @Override
    public boolean allValuesEqualTo(@NotNull ModelIndexSet<DataConsumer.Row> rows,
                                    @NotNull ModelIndexSet<DataConsumer.Column> columns,
                                    @Nullable Object value) {
      // Every pair of row and column is checked, and an empty row or column set gives true.
      for (ModelIndex<DataConsumer.Row> row : rows.asIterable()) {
        for (ModelIndex<DataConsumer.Column> column : columns.asIterable()) {
          if (!DbImplUtil.valuesEqual(getValueAt(row, column), value)) return false;
        }
      }
      return true;
    }

    @Override
    public boolean isUpdatingNow() {
      return base().isUpdatingNow();
    }

    @Override
    public void addListener(@NotNull Listener<DataConsumer.Row, DataConsumer.Column> listener, @NotNull Disposable disposable) {
      // Listeners are registered on the hook-up's model itself.
      base().addListener(listener, disposable);
    }
  }

  /**
   * Grid view rows of table rows (or, transposed, of table columns after the names column).
   */
  private int[] gridRowsOf(int @NotNull [] tableRows, int @NotNull [] tableColumns) {
    // Transposed grid rows are table columns shifted past the names column. Example: table columns
    // {0,2,3} give view rows {1,2}, with column 0 dropped.
    return myTransposed ? IntStream.of(tableColumns).filter(c -> c > 0).map(c -> c - 1).toArray() : tableRows;
  }

  private int[] gridColumnsOf(int @NotNull [] tableRows, int @NotNull [] tableColumns) {
    return myTransposed ? tableRows : tableColumns;
  }

  /**
   * The table cell {row, column} of a grid view cell.
   */
  private int @NotNull [] tableCellOf(int viewRow, int viewColumn) {
    // Example: in transposed mode, view row 2 and view column 5 map to table cell {5, 3}.
    return myTransposed ? new int[]{viewColumn, viewRow + 1} : new int[]{viewRow, viewColumn};
  }

  /**
   * Swing's view of the grid: view rows and visible columns (swapped when transposed, with the
   * column names in the first table column); edits go to the mutator.
   */
  private class ResultTableModel extends AbstractTableModel {
    @Override
    public int getRowCount() {
      // In transposed mode each shown grid column becomes a table row.
      return myTransposed ? myColumnOrder.length : myRowOrder.length;
    }

    @Override
    public int getColumnCount() {
      // In transposed mode there is one table column per shown row plus the names column, so 4
      // rows give 5 columns.
      return myTransposed ? myRowOrder.length + 1 : myColumnOrder.length;
    }

    private String columnName(int viewColumn) {
      DataConsumer.Column c = myHookUp.getModel().getColumn(ModelIndex.forColumn(TableResultPanel.this, columnToModel(viewColumn)));
      // A missing column or a null name gives an empty header.
      return c == null ? "" : StringUtil.notNullize(c.name);
    }

    @Override
    public String getColumnName(int column) {
      if (!myTransposed) return columnName(column);
      // Transposed headers show 1-based model row numbers: view column 1 shows rowToModel(0) plus
      // one, and the names column has no header.
      return column == 0 ? "" : String.valueOf(rowToModel(column - 1) + 1);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
      if (myTransposed && columnIndex == 0) return columnName(rowIndex);
      // Undoes the swap: in transposed mode the table column minus the names column is the view
      // row, and the table row is the view column.
      int viewRow = myTransposed ? columnIndex - 1 : rowIndex;
      int viewColumn = myTransposed ? rowIndex : columnIndex;
      Object value = myMutationsModel.getValueAt(ModelIndex.forRow(TableResultPanel.this, rowToModel(viewRow)),
                                                 ModelIndex.forColumn(TableResultPanel.this, columnToModel(viewColumn)));
      // A null value becomes the NULL marker, so it stays distinct from an empty string in the
      // table. compareValues maps it back.
      return value == null ? ReservedCellValue.NULL : value;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      // The names column of the transposed view is never editable.
      return isEditable() && !(myTransposed && columnIndex == 0);
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
      int viewRow = myTransposed ? columnIndex - 1 : rowIndex;
      int viewColumn = myTransposed ? rowIndex : columnIndex;
      // The value goes through setCells, so it is ignored when the hook-up is read-only or has no
      // mutator.
      setCells(ModelIndexSet.forRows(TableResultPanel.this, rowToModel(viewRow)),
               ModelIndexSet.forColumns(TableResultPanel.this, columnToModel(viewColumn)), value);
      // The edited table cell is repainted right after the value is handed to the mutator.
      fireTableCellUpdated(rowIndex, columnIndex);
    }
  }

  /**
   * The table's selection translated to model indices.
   */
  private class GridSelection implements SelectionModel<DataConsumer.Row, DataConsumer.Column> {
    private int leadTableRow() {
      return myTable.getSelectionModel().getLeadSelectionIndex();
    }

    private int leadTableColumn() {
      return myTable.getColumnModel().getSelectionModel().getLeadSelectionIndex();
    }

    @NotNull
    @Override
    public ModelIndexSet<DataConsumer.Row> getSelectedRows() {
      int[] rows = gridRowsOf(myTable.getSelectedRows(), myTable.getSelectedColumns());
      // Maps the table selection to model rows; in transposed mode the selected table columns are
      // the grid rows.
      return ModelIndexSet.forRows(TableResultPanel.this, IntStream.of(rows).map(TableResultPanel.this::rowToModel).toArray());
    }

    @NotNull
    @Override
    public ModelIndexSet<DataConsumer.Column> getSelectedColumns() {
      int[] columns = gridColumnsOf(myTable.getSelectedRows(), myTable.getSelectedColumns());
      // In transposed mode the selected table rows are the grid columns.
      return ModelIndexSet.forColumns(TableResultPanel.this, IntStream.of(columns).map(TableResultPanel.this::columnToModel).toArray());
    }

    @NotNull
    @Override
    public ModelIndex<DataConsumer.Row> getSelectedRow() {
      // In transposed mode the lead table column minus the names column is the view row. A lead on
      // the names column gives -1, and rowToModel keeps that -1.
      int viewRow = myTransposed ? leadTableColumn() - 1 : leadTableRow();
      return ModelIndex.forRow(TableResultPanel.this, rowToModel(viewRow));
    }

    @NotNull
    @Override
    public ModelIndex<DataConsumer.Column> getSelectedColumn() {
      int viewColumn = myTransposed ? leadTableRow() : leadTableColumn();
      return ModelIndex.forColumn(TableResultPanel.this, columnToModel(viewColumn));
    }

    @Override
    public int getSelectedRowCount() {
      return getSelectedRows().size();
    }

    @Override
    public int getSelectedColumnCount() {
      return getSelectedColumns().size();
    }

    @Override
    public boolean hasSelection() {
      // True only when at least one row and at least one column are selected.
      return getSelectedRowCount() > 0 && getSelectedColumnCount() > 0;
    }

    @Override
    public void setRowSelection(@NotNull ModelIndex<DataConsumer.Row> row) {
      setRowSelection(ModelIndexSet.forRows(TableResultPanel.this, row.asInteger()));
    }

    @Override
    public void setRowSelection(@NotNull ModelIndexSet<DataConsumer.Row> rows) {
      // Selects the given rows across every shown column.
      setSelection(rows, ModelIndexSet.forColumns(TableResultPanel.this, myColumnOrder));
    }

    @Override
    public void setColumnSelection(@NotNull ModelIndexSet<DataConsumer.Column> columns) {
      // Selects the given columns across every shown row.
      setSelection(ModelIndexSet.forRows(TableResultPanel.this, myRowOrder), columns);
    }

    /**
     * Indices not shown (invalid, hidden columns) are skipped.
     */
    @Override
    public void setSelection(@NotNull ModelIndexSet<DataConsumer.Row> rows, @NotNull ModelIndexSet<DataConsumer.Column> columns) {
      // Clears first, then adds a one-index interval for each shown row and column. In transposed
      // mode rows select table columns after the names column, and columns select table rows.
      myTable.clearSelection();
      for (int row : rows.asArray()) {
        int view = toView(myRowOrder, row);
        if (view < 0) continue;
        if (myTransposed) myTable.addColumnSelectionInterval(view + 1, view + 1);
        else myTable.addRowSelectionInterval(view, view);
      }
      for (int column : columns.asArray()) {
        int view = toView(myColumnOrder, column);
        if (view < 0) continue;
        if (myTransposed) myTable.addRowSelectionInterval(view, view);
        else myTable.addColumnSelectionInterval(view, view);
      }
    }

    @Override
    public void selectWholeRow() {
      if (myTransposed) {
        // Spans every grid column: every table row in transposed mode, otherwise every table
        // column. The other axis of the selection is left as it is.
        if (myColumnOrder.length > 0) myTable.setRowSelectionInterval(0, myColumnOrder.length - 1);
      }
      else if (myColumnOrder.length > 0) {
        myTable.setColumnSelectionInterval(0, myColumnOrder.length - 1);
      }
    }

    @Override
    public void removeSelection() {
      myTable.clearSelection();
    }

    @NotNull
    @Override
    public com.intellij.database.run.ui.grid.selection.GridSelectionTracker getTracker() {
      return myTracker;
    }
  }
}
