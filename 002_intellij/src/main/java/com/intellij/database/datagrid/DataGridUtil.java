/*
 * Static helpers that read through a grid's data hook-up to find what the grid shows, build cell
 * mutations, wrap result consumers for the event dispatch thread, fit the grid with its toolbar
 * and popup groups, and export its values through a DataExtractor. Most lookups first cast the
 * hook-up to the database kind or the data-bus kind. They fall back to null or a generic default
 * when the grid is null or is backed by something else, so callers can pass any grid. Progress
 * messages and consumer events are moved onto the EDT and dropped once the grid or its parent is
 * disposed.
 */
package com.intellij.database.datagrid;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.datagrid.mutating.CellMutation;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.extractors.DataExtractor;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.run.ReservedCellValue;
import com.intellij.database.run.ui.DataAccessType;
import com.intellij.database.run.ui.TableResultPanel;
import com.intellij.database.util.CharOut;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.editor.impl.EditorHeaderComponent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.util.ObjectUtils;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helpers around a {@link DataGrid}: what it shows (table, data source, dialect), its action groups
 * and its header, and the EDT hand-over of result events.
 */
public final class DataGridUtil {
  /**
   * These are action ids looked up in the ActionManager by getGroup; an id with no registered
   * group gives an empty group rather than an error.
   */
  public static final String GRID_POPUP_GROUP = "Console.TableResult.PopupGroup";
  public static final String GRID_COLUMN_HEADER_POPUP_GROUP = "Console.TableResult.ColumnHeaderPopup";
  public static final String GRID_TOOLBAR_GROUP = "Console.TableResult.Group";

  private DataGridUtil() {
  }

  @Nullable
  public static DataGrid getDataGrid(@NotNull DataContext context) {
    return DatabaseDataKeys.DATA_GRID_KEY.getData(context);
  }

  @NotNull
  public static Project getProject(@NotNull DataGrid grid) {
    return grid.getDataHookup().getProject();
  }

  @Nullable
  public static DataBusGridDataHookUp getDataBusHookUp(@Nullable DataGrid grid) {
    // tryCast gives null when the hook-up is of another class, so a grid not fed by the data bus
    // answers null here, just as a null grid does.
    return grid == null ? null : ObjectUtils.tryCast(grid.getDataHookup(), DataBusGridDataHookUp.class);
  }

  @Nullable
  public static DatabaseGridDataHookUp getDatabaseHookUp(@Nullable DataGrid grid) {
    return grid == null ? null : ObjectUtils.tryCast(grid.getDataHookup(), DatabaseGridDataHookUp.class);
  }

  @Nullable
  public static DasTable getDatabaseTable(@Nullable DataGrid grid) {
    DatabaseGridDataHookUp hookUp = getDatabaseHookUp(grid);
    return hookUp == null ? null : hookUp.getDatabaseTable();
  }

  @Nullable
  public static DbDataSource getDatabaseSystem(@Nullable DataGrid grid) {
    DatabaseGridDataHookUp hookUp = getDatabaseHookUp(grid);
    return hookUp == null ? null : hookUp.getDataSource();
  }

  /**
   * Grids not backed by a database speak the generic dialect.
   */
  @NotNull
  public static DatabaseDialectEx getDatabaseDialect(@Nullable DataGrid grid) {
    DatabaseGridDataHookUp hookUp = getDatabaseHookUp(grid);
    return hookUp == null ? GenericDialect.INSTANCE : hookUp.getDatabaseDialect();
  }

  /**
   * This builds on getDatabaseDialect, which falls back to the generic dialect, so a non-database
   * grid still gets an SQL dialect here.
   */
  @NotNull
  public static SqlLanguageDialect getSqlDialect(@Nullable DataGrid grid) {
    return DbSqlUtil.getSqlDialect(getDatabaseDialect(grid));
  }

  @Nullable
  public static DasColumn getDatabaseColumn(@Nullable DataGrid grid, @Nullable DataConsumer.Column column) {
    DatabaseGridDataHookUp hookUp = getDatabaseHookUp(grid);
    return hookUp == null ? null : hookUp.getDatabaseColumn(column);
  }

  /**
   * The first column of that name; an exact match wins over one that differs only in case. The
   * index is invalid (-1) when there is none.
   */
  @NotNull
  public static ModelIndex<DataConsumer.Column> findColumn(@NotNull DataGrid grid, @NotNull String name) {
    // Names are matched against the columns of the DATABASE_DATA view of the model.
    List<DataConsumer.Column> columns = grid.getDataModel(DataAccessType.DATABASE_DATA).getColumns();
    int found = -1;
    for (int i = 0; i < columns.size(); i++) {
      String columnName = columns.get(i).name;
      // An exact hit ends the scan at once, while a case-insensitive hit is only remembered, and
      // only the first one. For example, with columns "ID" and "id" and the name "id", found
      // becomes 0 at i=0 and then 1 at the exact match.
      if (name.equals(columnName)) {
        found = i;
        break;
      }
      if (found == -1 && name.equalsIgnoreCase(columnName)) found = i;
    }
    return ModelIndex.forColumn(grid, found);
  }

  /**
   * The value a cell of a new row starts with: what the database will put there (computed,
   * generated, the default), else NULL.
   */
  @NotNull
  public static Object getDefaultNullValue(@Nullable DasColumn column) {
    // The checks run from most to least specific and the first match returns, so a computed column
    // that also has a default gets COMPUTED.
    if (column == null) return ReservedCellValue.NULL;
    if (DasUtil.isComputed(column)) return ReservedCellValue.COMPUTED;
    if (DasUtil.isAutoGenerated(column)) return ReservedCellValue.GENERATED;
    if (column.getDefault() != null) return ReservedCellValue.DEFAULT;
    return ReservedCellValue.NULL;
  }

  /**
   * One mutation per cell, row by row.
   */
  @NotNull
  public static List<CellMutation> createMutations(@NotNull ModelIndexSet<DataConsumer.Row> rows,
                                                   @NotNull ModelIndexSet<DataConsumer.Column> columns,
                                                   @NotNull Function<ModelIndex<DataConsumer.Row>, MutationType> typeProvider,
                                                   @Nullable Object value) {
    // The capacity is rows times columns; for example, 3 rows and 2 columns give 6 mutations, all
    // carrying the same value.
    List<CellMutation> result = new ArrayList<>(rows.size() * columns.size());
    for (ModelIndex<DataConsumer.Row> row : rows.asIterable()) {
      // The type is asked for once per row, so every cell of one row gets the same mutation type.
      MutationType type = typeProvider.apply(row);
      for (ModelIndex<DataConsumer.Column> column : columns.asIterable()) {
        result.add(new CellMutation(row, column, type, value));
      }
    }
    return result;
  }

  /**
   * Result events are passed to the consumer on the event dispatch thread, in the order they came;
   * events arriving after the parent is disposed are dropped.
   */
  @NotNull
  public static DataConsumer createEDTSafeWrapper(@NotNull DataConsumer consumer, @NotNull Disposable parent) {
    return new DataConsumer() {
      // On the EDT the event runs at once; from any other thread it is queued with invokeLater.
      // The disposal check runs inside the queued task, so an event queued before disposal but run
      // after it is dropped too.
      private void run(@NotNull Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
          if (!Disposer.isDisposed(parent)) runnable.run();
        }
        else {
          DbUIUtil.invokeLater(() -> {
            if (!Disposer.isDisposed(parent)) runnable.run();
          });
        }
      }

      @Override
      public void setColumns(@NotNull DataRequest.Context context, int resultSetIndex, Column[] columns, int firstRowNum) {
        // The arguments are captured as they are, and a call made off the EDT reaches the consumer
        // only later, so the same objects must still hold their data then.
        run(() -> consumer.setColumns(context, resultSetIndex, columns, firstRowNum));
      }

      @Override
      public void addRows(@NotNull DataRequest.Context context, List<Row> rows) {
        run(() -> consumer.addRows(context, rows));
      }

      @Override
      public void afterLastRowAdded(@NotNull DataRequest.Context context, int total) {
        run(() -> consumer.afterLastRowAdded(context, total));
      }
    };
  }

  public static void setProgressMessage(@NotNull DataGrid grid, @Nullable String message) {
    grid.setProgressMessage(message);
  }

  /**
   * Shows "Executing..." over the grid while a request of its hook-up runs.
   */
  public static void setupProgressIndicatingAuditor(@NotNull DataGrid grid) {
    // Only a data-bus hook-up has a message bus to audit; for any other grid nothing is set up.
    DataBusGridDataHookUp hookUp = getDataBusHookUp(grid);
    if (hookUp == null) return;
    hookUp.getMessageBus().addAuditor(new DataAuditor.Adapter() {
      @Override
      public void requestStarted(@NotNull DataRequest.Context context) {
        // The change is always queued with invokeLater, even when the callback comes on the EDT,
        // and it is skipped if the grid was disposed by the time it runs.
        DbUIUtil.invokeLater(() -> {
          if (!Disposer.isDisposed(grid)) grid.setProgressMessage("Executing...");
        });
      }

      @Override
      public void requestFinished(@NotNull DataRequest.Context context) {
        DbUIUtil.invokeLater(() -> {
          if (!Disposer.isDisposed(grid)) grid.setProgressMessage(null);
        });
      }
    });
  }

  /**
   * Puts an editor header with the grid toolbar above the grid; the header takes the color of the
   * file's data source.
   */
  public static void addGridHeaderComponent(@NotNull DataGrid grid, @Nullable VirtualFile file) {
    EditorHeaderComponent header = new EditorHeaderComponent();
    header.setLayout(new BorderLayout());
    // The toolbar is horizontal (the last argument is true) and shows the GRID_TOOLBAR_GROUP
    // actions, or an empty group if that id is not registered.
    ActionToolbar toolbar = ActionManager.getInstance().createActionToolbar("DatabaseGrid", getGroup(GRID_TOOLBAR_GROUP), true);
    header.add(toolbar.getComponent(), BorderLayout.CENTER);
    grid.setTopComponent(header);
    // Without a file the header keeps its default color.
    if (file != null) {
      com.intellij.database.editor.DatabaseEditorHelper.updateToolbarColor(getProject(grid), file, header);
    }
  }

  @NotNull
  public static ActionGroup getGridPopupActions() {
    return getGroup(GRID_POPUP_GROUP);
  }

  @NotNull
  public static ActionGroup getGridColumnHeaderPopupActions() {
    return getGroup(GRID_COLUMN_HEADER_POPUP_GROUP);
  }

  /**
   * A registered group, or an empty one when the group is not registered.
   */
  @NotNull
  private static ActionGroup getGroup(@NotNull String id) {
    AnAction action = ActionManager.getInstance().getAction(id);
    // A registered id that names a plain action rather than a group is treated like a missing one.
    return action instanceof ActionGroup ? (ActionGroup)action : new DefaultActionGroup();
  }

  /**
   * A read-only grid without toolbar, for previews in dialogs.
   */
  @NotNull
  public static DataGrid createPreviewDataGrid(@NotNull Project project, @NotNull GridDataHookUp<DataConsumer.Row, DataConsumer.Column> hookUp) {
    return new TableResultPanel(project, hookUp, null, null, null, null, DataGrid.Place.PREVIEW, false);
  }

  /**
   * The query whose result the grid shows, if it shows one.
   */
  @Nullable
  public static String getQueryText(@Nullable DataGrid grid) {
    DataBusGridDataHookUp hookUp = getDataBusHookUp(grid);
    return hookUp == null ? null : hookUp.getQueryText();
  }

  /**
   * Moves the focus into the context's grid.
   */
  public static void focusDataGrid(@NotNull DataContext context) {
    DataGrid grid = getDataGrid(context);
    // Nothing happens when the context holds no grid; otherwise the focus goes to the grid's
    // preferred focused component.
    if (grid != null) IdeFocusManager.getGlobalInstance().requestFocus(grid.getPreferredFocusedComponent(), true);
  }

  /**
   * Asks whether to go on and drop the grid's unsubmitted changes; true for yes.
   */
  public static boolean showIgnoreUnsubmittedChangesYesNoDialog(@NotNull DataGrid grid) {
    return Messages.showYesNoDialog(getProject(grid), "There are unsubmitted changes. They will be lost. Continue?",
                                    "Unsubmitted Changes", Messages.getQuestionIcon()) == Messages.YES;
  }

  /**
   * Writes the grid's values (with their pending changes) through the extractor, with a column
   * header: the shown rows and columns, or only the selected ones. Transposed, each grid column
   * becomes a record that starts with the column's name.
   */
  @NotNull
  public static CharOut extractValues(@Nullable DataGrid grid, @NotNull DataExtractor extractor, @NotNull CharOut out,
                                      boolean selectedOnly, boolean transposed) {
    // A null grid writes nothing and returns the same out unchanged.
    if (grid == null) return out;
    // Values come from the model with pending mutations applied, so the output matches what the
    // grid shows rather than only what is stored.
    GridModel<DataConsumer.Row, DataConsumer.Column> model = grid.getDataModel(DataAccessType.DATA_WITH_MUTATIONS);
    // The selection or the visibility decides which rows and columns are exported. Rows are still
    // copied in full, across every model column, below. The choice of columns is applied by the
    // extractor, or by the transposed loop.
    ModelIndexSet<DataConsumer.Row> rowIndices = selectedOnly ? grid.getSelectionModel().getSelectedRows() : grid.getVisibleRows();
    ModelIndexSet<DataConsumer.Column> columnIndices = selectedOnly ? grid.getSelectionModel().getSelectedColumns() : grid.getVisibleColumns();
    List<DataConsumer.Column> allColumns = model.getColumns();
    List<DataConsumer.Row> rows = new ArrayList<>();
    for (ModelIndex<DataConsumer.Row> rowIdx : rowIndices.asIterable()) {
      DataConsumer.Row row = model.getRow(rowIdx);
      // Indices that have no row in the model are skipped without notice.
      if (row == null) continue;
      Object[] values = new Object[allColumns.size()];
      // Each row is rebuilt as a new Row with the same row number, holding every column's value
      // read through the model. This builds the mutations into the row, so the later
      // column.getValue calls on it see the changed values.
      for (int i = 0; i < values.length; i++) values[i] = model.getValueAt(rowIdx, ModelIndex.forColumn(grid, i));
      rows.add(DataConsumer.Row.create(row.rowNum, values));
    }
    DataExtractor.Extraction extraction;
    if (!transposed) {
      // When not transposed, the extractor gets all model columns plus the chosen column indices,
      // and it writes only those.
      extraction = extractor.startExtraction(out, getDatabaseDialect(grid), true, allColumns, columnIndices.asArray());
      extraction.addData(rows);
    }
    else {
      List<DataConsumer.Column> columns = new ArrayList<>();
      // Transposed output has a made-up first column named "column" that holds the grid column
      // names, then one column per exported row, named by its row number. For example, rows 5 and
      // 7 give the columns "column", "5" and "7".
      columns.add(new DataConsumer.Column(0, "column", java.sql.Types.VARCHAR, "TEXT", String.class.getName()));
      for (DataConsumer.Row row : rows) {
        // columns.size() taken before the add is the new column's number, so the numbers run 0, 1,
        // 2 in order.
        columns.add(new DataConsumer.Column(columns.size(), String.valueOf(row.rowNum), java.sql.Types.OTHER, "", Object.class.getName()));
      }
      List<DataConsumer.Row> records = new ArrayList<>();
      for (ModelIndex<DataConsumer.Column> columnIdx : columnIndices.asIterable()) {
        DataConsumer.Column column = model.getColumn(columnIdx);
        if (column == null) continue;
        // Each chosen grid column becomes one record: its name first, then its value in each
        // exported row, in row order.
        Object[] values = new Object[rows.size() + 1];
        values[0] = column.name;
        for (int i = 0; i < rows.size(); i++) values[i + 1] = column.getValue(rows.get(i));
        // Records are numbered from 1, in the order of the chosen columns.
        records.add(DataConsumer.Row.create(records.size() + 1, values));
      }
      // Every made-up column is chosen, from 0 to columns.size()-1.
      extraction = extractor.startExtraction(out, getDatabaseDialect(grid), true, columns, java.util.stream.IntStream.range(0, columns.size()).toArray());
      extraction.addData(records);
    }
    // complete() ends the extraction in both branches before out is returned.
    extraction.complete();
    return out;
  }

  /**
   * The name of the event's grid result: its table's name, else "result".
   */
  @Nullable
  public static String getResultSetName(@NotNull AnActionEvent e) {
    DataGrid grid = getDataGrid(e.getDataContext());
    // Only a missing grid gives null; a grid without a table, including one not backed by a
    // database, falls through to "result".
    if (grid == null) return null;
    DasTable table = getDatabaseTable(grid);
    if (table != null) return table.getName();
    return "result";
  }
}
