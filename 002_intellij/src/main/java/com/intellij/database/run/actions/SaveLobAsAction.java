/*
 * Saves the value of the selected data-grid cell to a local file the user picks: byte arrays,
 * strings, and JDBC Clob and Blob values are written. update enables the action only when the
 * selected row can be fetched again and the cell holds LOB-like data. actionPerformed gets the
 * target file, then fetches the row again, in one of two ways. If no identifying columns exist and
 * the grid has one row, it re-runs the query for that row. Otherwise a two-row probe request
 * checks that the identifying values match exactly one row, and only then a one-row request
 * fetches it. saveObject then writes the value in a progress task and waits for it before
 * reporting the result.
 */
package com.intellij.database.run.actions;

import com.intellij.concurrency.AsyncFutureFactory;
import com.intellij.concurrency.AsyncFutureResult;
import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.datagrid.DataBusGridDataHookUp;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.DatabaseGridDataHookUp;
import com.intellij.database.datagrid.GridModel;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.datagrid.mutating.ColumnQueryData;
import com.intellij.database.datagrid.mutating.RowQueryData;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.extractors.ExtractorsUtil;
import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.remote.jdbc.LobInfo;
import com.intellij.database.run.ui.DataAccessType;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.ide.actions.DeleteAction;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.fileChooser.FileSaverDescriptor;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFileWrapper;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.sql.Blob;
import java.sql.Clob;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SaveLobAsAction extends DeleteAction implements DumbAware, GridAction {
  /**
   * Format for every error notification; the placeholder takes a reason or a formatted stack
   * trace.
   */
  private static final String ERROR_MASK = "Cannot save LOB data: %s";

  public SaveLobAsAction() {
    super(null, null, null);
  }

  /**
   * Enables the action only when the grid is ready and the selected row can be found again. That
   * needs identifying columns other than the LOB column, or a result of exactly one row. The cell
   * must also hold a value worth saving. Without a grid it is disabled, and stays visible only on
   * toolbars.
   */
  @Override
  public void update(AnActionEvent e) {
    DataGrid dataGrid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    if (dataGrid == null) {
      e.getPresentation().setEnabled(false);
      e.getPresentation().setVisible(e.isFromActionToolbar());
      return;
    }
    GridModel<DataConsumer.Row, DataConsumer.Column> model = dataGrid.getDataModel(DataAccessType.DATABASE_DATA);
    ModelIndex<DataConsumer.Column> lobColumnIdx = dataGrid.getSelectionModel().getSelectedColumn();
    DataConsumer.Column lobColumn = model.getColumn(lobColumnIdx);
    DatabaseDialectEx dialect = DataGridUtil.getDatabaseDialect(dataGrid);
    DasTable table = DataGridUtil.getDatabaseTable(dataGrid);
    Object cellObject = model.getValueAt(dataGrid.getSelectionModel().getSelectedRow(), lobColumnIdx);
    // With no selected column there is nothing to identify the row by, so the list is empty and
    // only a single-row result can enable the action.
    List<DataConsumer.Column> whereClauseColumns = lobColumn == null ? Collections.emptyList() : getWhereClauseColumns(lobColumn, dialect, table, model.getColumns());
    // A plain String counts only past 64 characters. A 65-char string enables the action, a
    // 64-char one does not. Byte arrays must be non-empty, and LobInfo lengths must be zero or
    // more.
    boolean enabled = dataGrid.isReady() && (whereClauseColumns.size() > 0 || model.getRowCount() == 1) &&
                      (cellObject instanceof LobInfo && ((LobInfo)cellObject).length >= 0 ||
                       cellObject instanceof byte[] && ((byte[])cellObject).length > 0 ||
                       cellObject instanceof ObjectFormatter.ImageInfo && ((ObjectFormatter.ImageInfo)cellObject).bytes != null ||
                       cellObject instanceof ObjectFormatter.TextInfo ||
                       cellObject instanceof String && ((String)cellObject).length() > 64);
    e.getPresentation().setEnabled(enabled);
    e.getPresentation().setVisible(enabled || e.isFromActionToolbar());
  }

  /**
   * Asks for a target file, then fetches the selected row again before writing. Every early return
   * leaves the file untouched.
   */
  @Override
  public void actionPerformed(AnActionEvent e) {
    Project project = e.getProject();
    DataGrid dataGrid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    if (project == null || dataGrid == null) return;

    ModelIndex<DataConsumer.Row> rowIndex = dataGrid.getSelectionModel().getSelectedRow();
    ModelIndex<DataConsumer.Column> colIndex = dataGrid.getSelectionModel().getSelectedColumn();
    // Both the row and column indexes must be valid in the grid before they are used to read the
    // model.
    if (!rowIndex.isValid(dataGrid) || !colIndex.isValid(dataGrid)) return;

    GridModel<DataConsumer.Row, DataConsumer.Column> model = dataGrid.getDataModel(DataAccessType.DATABASE_DATA);
    Object cellObject = model.getValueAt(rowIndex, colIndex);
    if (cellObject == null) return;
    DataConsumer.Row originalRow = model.getRow(rowIndex);
    DataConsumer.Column column = model.getColumn(colIndex);
    if (originalRow == null || column == null) return;
    // The suggested file name is the sanitized column name plus the 1-based view row, so column
    // "photo" at view row index 2 becomes "photo_3".
    VirtualFileWrapper wrapper = FileChooserFactory.getInstance().createSaveFileDialog(
      new FileSaverDescriptor("Save Data As...", "Save data in a local file."), project).save(
      null, FileUtil.sanitizeFileName(column.name) + "_" + (rowIndex.toView(dataGrid).asInteger() + 1));

    if (wrapper == null) return; // canceled

    DatabaseGridDataHookUp hookup = DataGridUtil.getDatabaseHookUp(dataGrid);
    if (hookup == null) return;
    String name = DataGridUtil.getResultSetName(e);
    // The unlimited query text is what condition requests filter. The single-row branch below uses
    // getQueryText instead.
    String queryText = hookup.getUnlimitedQueryText();
    DbDataSource system = DataGridUtil.getDatabaseSystem(dataGrid);
    DatabaseDialectEx dialect = DataGridUtil.getDatabaseDialect(dataGrid);
    if (name == null || queryText == null) return;
    DasTable table = DataGridUtil.getDatabaseTable(dataGrid);
    List<DataConsumer.Column> columns = model.getColumns();
    List<DataConsumer.Column> filtered = getWhereClauseColumns(column, dialect, table, columns);
    // With no identifying columns, the row can only be fetched again by its position, which is
    // unambiguous only when the result has a single row.
    if (filtered.size() == 0 && model.getRowCount() == 1) {
      // Constraints starting at the row's own row number with a limit of 1 fetch just that row
      // again.
      DataRequest.Constraints constraints = DataRequest.newConstraints(originalRow.rowNum, 1, hookup.getResultSetIndex());
      hookup.getMessageBus().getDataProducer().processRequest(new DataRequest.RawQueryRequest(hookup, hookup.getCurrentTx(), hookup.getQueryText(), constraints) {
        @Override
        public void setColumns(@NotNull DataRequest.Context context, int resultSetIndex, DataConsumer.Column[] infos,
                               int firstRowNum) {
          // Keeps the hookup's transaction marker in step with the one the request ran in.
          hookup.setCurrentTx(context.txMarker);
        }

        @Override
        public void addRows(@NotNull DataRequest.Context context, List<DataConsumer.Row> rows) {
          if (rows.isEmpty()) errorNotification(system, project, rows.size());
          // Only the first received row is saved; the error notification above covers the empty
          // case.
          DataConsumer.Row item = ContainerUtil.getFirstItem(rows);
          saveObject(ObjectUtils.assertNotNull(item), name, column, system, wrapper, project);
        }
      });
      return;
    }
    // Pairs each identifying column with its value in the grid's copy of the row; these pairs
    // become the query condition.
    List<ColumnQueryData> data = ContainerUtil.map(filtered, c -> new ColumnQueryData(c, c.getValue(originalRow)));
    RowQueryData rowQueryData = new RowQueryData(data, originalRow, queryText);
    DataProducer producer = hookup.getMessageBus().getDataProducer();
    // The probe request runs with a limit of 2, so a condition matching several rows shows up as
    // two rows instead of being silently cut to one.
    producer.processRequest(new MyTestRowCountRequest(hookup, rowQueryData, system, name, column, wrapper, project, table));
  }

  /**
   * Returns the columns usable in a WHERE clause to find the row again, never including the LOB
   * column itself. When no table is known and the LOB column is a row id, the predicate is false
   * for every column, so the list is empty.
   */
  @NotNull
  private static List<DataConsumer.Column> getWhereClauseColumns(@NotNull DataConsumer.Column lobColumn,
                                                                 @NotNull DatabaseDialectEx dialect,
                                                                 @Nullable DasTable table,
                                                                 @NotNull List<DataConsumer.Column> columns) {
    return ContainerUtil.filter(DbImplUtil.getWhereClauseColumns(table, columns, dialect),
                                col -> col != lobColumn && (table != null || !DbImplUtil.isRowId(lobColumn)));
  }

  /**
   * Writes the column's value from the freshly fetched row on a progress task and waits for it to
   * finish. A success notification is shown only if the write finished without error and returned
   * units.
   */
  private static void saveObject(@NotNull DataConsumer.Row row, @NotNull String resultSetName,
                                 @NotNull DataConsumer.Column column, @NotNull DatabaseSystem system,
                                 @NotNull VirtualFileWrapper wrapper, @NotNull Project project) {
    // A row with fewer values than the column number means the result no longer matches the grid,
    // so nothing is written.
    if (row.values.length < column.columnNum) {
      DbUIUtil.createNotification(system, String.format(ERROR_MASK, "Table structure has been changed"), NotificationType.ERROR).notify(project);
      return;
    }
    // The future, error flag and units holder are shared with the task. The task sets them on its
    // own thread, and this method reads them after the future completes.
    AsyncFutureResult<Object> result = AsyncFutureFactory.getInstance().createAsyncFutureResult();
    AtomicBoolean error = new AtomicBoolean(false);
    AtomicReference<Units> unitsRef = new AtomicReference<>();
    // The task is started through invokeLater, while this thread blocks on result.get() below
    // until the task's finally block sets the future.
    ApplicationManager.getApplication().invokeLater(
      () -> ProgressManager.getInstance().run(new Task.Backgroundable(project, "Saving LOB Data", true) {
        @Override
        public void run(@NotNull ProgressIndicator indicator) {
          // Records whether the file existed before writing, so a cancelled save deletes only a
          // file it created itself.
          boolean exists = wrapper.exists();
          try {
            indicator.setText("Saving " + wrapper.getFile().getPath() + "...");
            unitsRef.set(saveObjectInner(system, column.getValue(row), wrapper, indicator, project));
          }
          catch (ProcessCanceledException e) {
            error.set(true);
            // On cancel, a newly created partial file is removed. The exception is rethrown so the
            // progress framework sees the cancellation.
            if (!exists) wrapper.getFile().delete();
            throw e;
          }
          catch (Exception e) {
            // saveObjectInner has already shown an error notification, so here the failure is only
            // recorded to suppress the success message.
            error.set(true);
          }
          finally {
            // Always completes the future, even on cancel or error, so the waiting caller is
            // released.
            result.set(true);
          }
        }

        // Starts the task in the foreground progress dialog instead of the status bar.
        @Override
        public boolean shouldStartInBackground() {
          return false;
        }
      }));
    try {
      result.get();
      Units units = unitsRef.get();
      // A null units value means the value's type had no writer, so nothing is reported.
      if (error.get() || units == null) return;
      endNotification(resultSetName, system, wrapper, project, units);
    }
    catch (Exception ignored) {
    }
  }

  /**
   * Builds an information notification with a link to the saved file. The count is pluralized from
   * the unit name, so Units.bytes(2048) is reported in "bytes".
   */
  private static void endNotification(@NotNull String resultSetName,
                                      @NotNull DatabaseSystem system,
                                      @NotNull VirtualFileWrapper wrapper,
                                      @NotNull Project project,
                                      @NotNull Units units) {
    DbUIUtil.createFileLinkNotification(project, system, String.format("%s %s saved from %s to", ExtractorsUtil.getPresentableSize(units.count),
                                                                       StringUtil.pluralize(units.name, units.count), resultSetName),
                                               NotificationType.INFORMATION, wrapper.getFile().getPath()).notify(project);
  }

  /**
   * Writes the value to the wrapper's file using its type to pick a writer, and returns how many
   * bytes or chars were written. It returns null for any other type. On failure it shows an error
   * notification with the stack trace and rethrows.
   */
  @Nullable
  private static Units saveObjectInner(@NotNull DatabaseSystem system,
                                       @Nullable Object value,
                                       @NotNull VirtualFileWrapper wrapper,
                                       @NotNull ProgressIndicator indicator,
                                       @NotNull Project project) throws Exception {
    indicator.setIndeterminate(true);
    File file = wrapper.getFile();
    // Parent directories are created first, so a path into a not-yet-existing folder can still be
    // written.
    FileUtil.createParentDirs(file);
    OutputStream stream = null;
    try {
      stream = new BufferedOutputStream(new FileOutputStream(file));
      if (value instanceof byte[]) {
        byte[] bytes = (byte[])value;
        stream.write(bytes);
        indicator.setText2(ExtractorsUtil.getPresentableSize(bytes.length) + " bytes (100%) written");
        // The buffered bytes are flushed when the stream is closed in the finally block, after
        // this return value is computed.
        return Units.bytes(bytes.length);
      }
      if (value instanceof String) {
        String string = (String)value;
        // Closing the writer also closes the underlying stream. The writer uses the platform
        // default charset.
        try (OutputStreamWriter writer = new OutputStreamWriter(stream)) {
          writer.write(string);
        }
        indicator.setText2(ExtractorsUtil.getPresentableSize(string.length()) + " chars (100%) written");
        return Units.chars(string.length());
      }
      if (value instanceof Clob) {
        Clob lob = (Clob)value;
        try (OutputStreamWriter out = new OutputStreamWriter(stream)) {
          long length = lob.length();
          // The progress bar becomes determinate only when the Clob reports a positive length.
          if (length > 0) indicator.setIndeterminate(false);
          int total = 0;
          for (;;) {
            indicator.checkCanceled();
            if (length > 0) {
              // With total 20480 and length 50000 the fraction is 0.4096, shown as "40%".
              double fraction = (double)total / length;
              indicator.setFraction(fraction);
              indicator.setText2(ExtractorsUtil.getPresentableSize(total) +
                                 " of " +
                                 ExtractorsUtil.getPresentableSize(length) +
                                 " chars (" + (int)(100 * fraction) + "%) written");
            }
            else {
              indicator.setText2(ExtractorsUtil.getPresentableSize(total) + " chars written");
            }
            // JDBC substring positions are 1-based, hence total + 1. Chunks are at most 20480
            // chars. For length 50000 the reads are 20480, 20480 and 9040 chars, then a
            // zero-length request ends the loop.
            String string = lob.getSubString(total + 1, length < 0 ? 20480 : Math.min((int)(length - total), 20480));
            // An empty chunk is the end signal, both when the length is unknown and when the known
            // length has been fully read.
            if (string.length() == 0) break;
            out.write(string);
            total += string.length();
          }
          return Units.chars(total);
        }
        finally {
          // The Clob is freed whether the copy finishes, fails or is cancelled.
          LobInfo.freeLob(lob);
        }
      }
      if (value instanceof Blob) {
        Blob lob = (Blob)value;
        try {
          long length = lob.length();
          if (length > 0) {
            indicator.setIndeterminate(false);
            indicator.setText("Saving " + file.getPath() + "...");
          }
          int total = 0;
          for (;;) {
            indicator.checkCanceled();
            if (length > 0) {
              double fraction = (double)total / length;
              indicator.setFraction(fraction);
              indicator.setText2(ExtractorsUtil.getPresentableSize(total) +
                                 " of " +
                                 ExtractorsUtil.getPresentableSize(length) +
                                 " bytes (" + (int)(100 * fraction) + "%) written");
            }
            else {
              indicator.setText2(ExtractorsUtil.getPresentableSize(total) + " bytes written");
            }
            // The Blob is read in chunks of up to 20480 bytes, or exactly the remaining bytes when
            // the length is known. A negative length means unknown, so full chunks are requested
            // until an empty one returns.
            int nextLength = length < 0 ? 20480 : Math.min((int)(length - total), 20480);
            // When the known length has been read, the loop stops without asking the Blob for zero
            // bytes.
            if (nextLength == 0) break;
            byte[] bytes = lob.getBytes(total + 1, nextLength);
            // An empty read also ends the loop, which is the only stop when the length is unknown.
            if (bytes.length == 0) break;
            stream.write(bytes);
            total += bytes.length;
          }
          return Units.bytes(total);
        }
        finally {
          LobInfo.freeLob(lob);
        }
      }
    }
    catch (Exception ex) {
      // Line breaks become "<br>" so the trace keeps its lines in the notification text.
      String trace = ExceptionUtil.getUserStackTrace(ex, DataSourceUiUtil.LOG).replace("\n", "<br>\n");
      DbUIUtil.createNotification(system, String.format(ERROR_MASK, trace), NotificationType.ERROR).notify(project);
      // Rethrown so the caller's task records the failure and suppresses the success notification.
      throw ex;
    }
    finally {
      if (stream != null) {
        try {
          // Close errors are swallowed. For the String and Clob cases the writer has already
          // closed this stream.
          stream.close();
        }
        catch (Exception ignore) {
        }
      }
    }
    // Reached only for value types with no writer.
    return null;
  }

  /**
   * Reports that the row could not be fetched again uniquely; the row count picks the reason.
   */
  private static void errorNotification(@NotNull DatabaseSystem system, @NotNull Project project, int size) {
    String text = getErrorText(size);
    DbUIUtil.createNotification(system, text, NotificationType.ERROR).notify(project);
  }

  /**
   * A count of 0 reads "table has been changed". Any other count, such as 2 from the probe's
   * limit, reads "ambiguous query result (2 rows received)".
   */
  @NotNull
  private static String getErrorText(int size) {
    return String.format(ERROR_MASK, size == 0 ? "table has been changed" : "ambiguous query result (" + size + " rows received)");
  }

  /**
   * Count of written units with its singular name, used to build the success message.
   */
  private static class Units {
    private final int count;
    private final String name;

    private Units(@NotNull String name, int count) {
      this.count = count;
      this.name = name;
    }

    @NotNull
    static Units bytes(int count) {
      return new Units("byte", count);
    }

    @NotNull
    static Units chars(int count) {
      return new Units("char", count);
    }
  }

  /**
   * Condition query over the identifying column values. It collects every returned row and reports
   * an error unless exactly one row arrived.
   */
  private static class MyAbstractRequest extends DataRequest.ConditionQueryRequest {
    protected final List<DataConsumer.Row> myRows;
    protected final DatabaseSystem mySystem;
    protected final Project myProject;
    protected final DataBusGridDataHookUp myHookUp;

    protected MyAbstractRequest(@NotNull DataBusGridDataHookUp hookUp,
                                @NotNull RowQueryData rowQueryData,
                                @NotNull DatabaseSystem system,
                                @NotNull Project project,
                                @Nullable DasTable table, int limit) {
      // Constraints start at offset 0 and stop at the given limit: 2 for the probe, 1 for the
      // actual fetch.
      super(hookUp, hookUp.getCurrentTx(), rowQueryData, DataRequest.newConstraints(0, limit, hookUp.getResultSetIndex()), table);
      this.myHookUp = hookUp;
      this.mySystem = system;
      this.myProject = project;
      this.myRows = ContainerUtil.newArrayList();
    }

    @Override
    public void setColumns(@NotNull DataRequest.Context context, int resultSetIndex, DataConsumer.Column[] infos, int firstRowNum) {
      // Keeps the hookup's transaction marker in step with the one the request ran in.
      this.myHookUp.setCurrentTx(context.txMarker);
    }

    @Override
    public void addRows(@NotNull DataRequest.Context context, List<DataConsumer.Row> rows) {
      // Rows may arrive in several batches, so they are gathered until afterLastRowAdded.
      this.myRows.addAll(rows);
    }

    @Override
    public void afterLastRowAdded(@NotNull DataRequest.Context context, int total) {
      // Any count other than one is reported here, so subclasses only need to skip the save in
      // those cases.
      if (this.myRows.size() != 1) errorNotification(this.mySystem, this.myProject, this.myRows.size());
    }
  }

  /**
   * Fetches the single matched row and saves the selected column's value from it.
   */
  private static class MyRequest extends MyAbstractRequest {
    private final String myResultSetName;
    private final DataConsumer.Column myColumn;
    private final VirtualFileWrapper myWrapper;

    protected MyRequest(@NotNull DataBusGridDataHookUp hookUp,
                        @NotNull DatabaseSystem system,
                        @NotNull String resultSetName,
                        @NotNull RowQueryData rowQueryData,
                        @NotNull DataConsumer.Column column,
                        @NotNull VirtualFileWrapper wrapper,
                        @NotNull Project project,
                        @Nullable DasTable table) {
      // Limit 1, as the probe has already shown that the condition matches one row.
      super(hookUp, rowQueryData, system, project, table, 1);
      this.myResultSetName = resultSetName;
      this.myColumn = column;
      this.myWrapper = wrapper;
    }

    @Override
    public void afterLastRowAdded(@NotNull DataRequest.Context context, int total) {
      super.afterLastRowAdded(context, total);
      DataConsumer.Row item = ContainerUtil.getFirstItem(this.myRows);
      // The error for a wrong count was already shown by the parent, so this only skips the save.
      if (this.myRows.size() != 1 || item == null) return;
      saveObject(item, this.myResultSetName, this.myColumn, this.mySystem, this.myWrapper, this.myProject);
    }
  }

  /**
   * Probe request with limit 2 that checks the condition matches exactly one row before any data
   * is saved.
   */
  private static class MyTestRowCountRequest extends MyAbstractRequest {
    private final String myResultSetName;
    private final DataConsumer.Column myColumn;
    private final VirtualFileWrapper myWrapper;

    protected MyTestRowCountRequest(@NotNull DataBusGridDataHookUp hookUp,
                                    @NotNull RowQueryData rowQueryData,
                                    @NotNull DatabaseSystem system,
                                    @NotNull String resultSetName,
                                    @NotNull DataConsumer.Column column,
                                    @NotNull VirtualFileWrapper wrapper,
                                    @NotNull Project project,
                                    @Nullable DasTable table) {
      super(hookUp, rowQueryData, system, project, table, 2);
      this.myResultSetName = resultSetName;
      this.myColumn = column;
      this.myWrapper = wrapper;
    }

    @Override
    public void afterLastRowAdded(@NotNull DataRequest.Context context, int total) {
      super.afterLastRowAdded(context, total);
      // Zero or two rows mean the row cannot be identified; the parent has already reported it.
      if (this.myRows.size() != 1) return;
      // Reuses the same condition and table for the one-row fetch that performs the save.
      MyRequest request = new MyRequest(this.myHookUp, this.mySystem, this.myResultSetName, this.rowQueryData, this.myColumn, this.myWrapper,
                                        this.myProject, this.table);
      this.myHookUp.getMessageBus().getDataProducer().processRequest(request);
    }
  }
}
