/*
 * Records pending edits to a database-backed grid and turns them into delete, update and insert
 * DML requests sent through the hook-up. Cell values live in a MutationsStorage, rows added by
 * insertRow or cloneRow are appended to the grid model and tracked by index, and existing rows
 * marked for removal are kept in a set. mutate, deleteRows, insertRow and cloneRow record changes;
 * mutate and deleteRows then submit at once when the submit-immediately setting is on and
 * otherwise finish the request locally. Removing an inserted row shifts the higher inserted
 * indices down by one. A request listener registered in the constructor sets the failed flag from
 * error reports and from update counts.
 */
package com.intellij.database.datagrid;

import com.intellij.database.datagrid.mutating.CellMutation;
import com.intellij.database.datagrid.mutating.ColumnQueryData;
import com.intellij.database.datagrid.mutating.DmlMutationContext;
import com.intellij.database.datagrid.mutating.MutationData;
import com.intellij.database.datagrid.mutating.RowMutation;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.run.ReservedCellValue;
import com.intellij.database.run.ui.DataGridRequestSource;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.util.Condition;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairFunction;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseMutatorImpl implements GridMutator.DatabaseMutator<DataConsumer.Row, DataConsumer.Column> {
  private final GridListModelBase<DataConsumer.Row, DataConsumer.Column> myModel;
  private final DatabaseGridDataHookUp myHookUp;
  /**
   * Model indices of rows added by doInsertRow, ordered highest first, so peek yields the most
   * recently appended row.
   */
  private final Queue<ModelIndex<DataConsumer.Row>> myInsertedRows;
  /**
   * Existing rows marked for deletion; revert and clearPendingChanges empty it, and a later mutate
   * on a row removes that row from it.
   */
  private final Set<ModelIndex<DataConsumer.Row>> myDeletedRows;
  /**
   * Pending per-cell values keyed by row and column index; storing null for a cell drops its
   * pending value.
   */
  private final MutationsStorage myStorage;
  /**
   * Reset to false by each edit; set by MyRequestListener after an error or an update count that
   * differs from the row count.
   */
  private boolean myFailed;

  public DatabaseMutatorImpl(@NotNull GridListModelBase<DataConsumer.Row, DataConsumer.Column> model, @NotNull DatabaseGridDataHookUp hookUp) {
    myModel = model;
    myHookUp = hookUp;
    // Comparing o2 before o1 reverses the natural order: with indices 5, 7 and 6 queued, peek
    // returns 7.
    myInsertedRows = new PriorityQueue<>((o1, o2) -> Integer.compare(o2.asInteger(), o1.asInteger())); // descending order
    myDeletedRows = ContainerUtil.newHashSet();
    myStorage = new MutationsStorage(model, 500, 10);
    // The listener keeps myFailed in step with the outcome of requests the hook-up processes.
    myHookUp.addRequestListener(new MyRequestListener(), myHookUp);
  }

  @Override
  public void mutate(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source,
                     @NotNull ModelIndexSet<DataConsumer.Row> rows,
                     @NotNull ModelIndexSet<DataConsumer.Column> columns,
                     @Nullable Object newValue) {
    // Builds one CellMutation per row and column pair, typed INSERT for inserted rows and MODIFY
    // for the rest, then applies them like an explicit mutation list.
    mutate(source, DataGridUtil.createMutations(rows, columns, this::getMutationTypeWhenMutate, newValue));
  }

  @Override
  public void mutate(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source, @NotNull List<CellMutation> mutations) {
    boolean hasInsertedRows = false;
    boolean hasNotInsertedRows = false;

    for (CellMutation mutation : mutations) {
      Object value = mutation.getValue();
      ModelIndex<DataConsumer.Row> rowIdx = mutation.getRow();
      ModelIndex<DataConsumer.Column> columnIdx = mutation.getColumn();

      MutationData oldMutation = myStorage.get(rowIdx, columnIdx);
      // Skips a cell if nothing is pending and the model already holds the value, or if the
      // pending value already equals it; for example, entering 5 into an untouched cell showing 5
      // changes nothing.
      boolean shouldSkip = oldMutation == null && myModel.allValuesEqualTo(ContainerUtil.list(mutation)) ||
                           oldMutation != null && DbImplUtil.valuesEqual(oldMutation.getValue(), value);
      if (shouldSkip) continue;

      boolean isInserted = isInsertedRow(rowIdx);
      hasInsertedRows |= isInserted;
      hasNotInsertedRows |= !isInserted;

      // Entering a value equal to the model's stores null, which drops the pending entry; typing
      // back an existing row's original value thus cancels its edit.
      CellMutation newValue = DbImplUtil.valuesEqual(mutation.getValue(), myModel.getValueAt(rowIdx, columnIdx)) ? null : mutation;
      myStorage.set(rowIdx, columnIdx, newValue);
      // Editing a row marked for deletion takes the mark away.
      myDeletedRows.remove(rowIdx);
      // Only inserted rows write the value into the model; existing rows keep their loaded values
      // there, so the storage holds the difference.
      if (!isInserted) continue;

      myModel.setValueAt(rowIdx, columnIdx, value);
    }

    myFailed = false;

    if (isUpdateImmediately() && hasPendingChanges()) {
      // Inserted rows are sent only when the batch mixes inserted and existing rows; edits on
      // inserted rows alone leave them pending.
      submit(source, hasInsertedRows && hasNotInsertedRows && isUpdateImmediately());
    }
    else {
      // No request is sent here, so the source is forced to success and the result reflects only
      // whether the grid is editable.
      setForceSuccess(source);
      notifyRequestFinished(source, !isReadOnly());
    }
  }

  @Override
  public void revert(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source,
                     @NotNull ModelIndexSet<DataConsumer.Row> rows,
                     @NotNull ModelIndexSet<DataConsumer.Column> columns) {
    // Ascending order by model index.
    List<ModelIndex<DataConsumer.Row>> sorted = sortedRows(rows);
    // Existing rows that are not marked deleted lose their pending value in every requested
    // column.
    sorted.stream()
      .filter(idx -> !isInsertedRow(idx) && !isDeletedRow(idx))
      .forEach(rowIdx -> columns.asIterable().forEach(colIdx -> revert(rowIdx, colIdx)));
    // Inserted rows are removed from the model outright; doDeleteRows adds nothing to the deleted
    // set here because getPhysicalRows maps these valid inserted rows to null.
    doDeleteRows(ModelIndexSet.forRows(myModel, sorted.stream().filter(this::isInsertedRow).mapToInt(Index::asInteger).toArray()));
    // Rows that were marked deleted are restored by dropping the mark.
    sorted.stream().filter(this::isDeletedRow).forEach(myDeletedRows::remove);
    setForceSuccess(source);
    notifyRequestFinished(source, true);
  }

  private void revert(@NotNull ModelIndex<DataConsumer.Row> rowIdx, @NotNull ModelIndex<DataConsumer.Column> colIdx) {
    myStorage.set(rowIdx, colIdx, null);
  }

  @Override
  public boolean isUpdateSafe(@NotNull ModelIndexSet<DataConsumer.Row> rowIndices,
                              @NotNull ModelIndexSet<DataConsumer.Column> columnIndices,
                              @Nullable Object newValue) {
    // True when any of these holds: nothing is pending, changes are not submitted immediately, the
    // rows mix inserted and existing ones, no existing row is selected, or every cell already
    // equals newValue.
    return !hasPendingChanges() ||
           !isUpdateImmediately() ||
           hasDifferentRowTypes(rowIndices) ||
           JBIterable.from(getPhysicalRows(rowIndices)).filter(Condition.NOT_NULL).first() == null ||
           myModel.allValuesEqualTo(rowIndices, columnIndices, newValue);
  }

  @Override
  public boolean isInsertedRow(@NotNull ModelIndex<DataConsumer.Row> row) {
    return myInsertedRows.contains(row);
  }

  @Override
  @Nullable
  public MutationData getMutation(@NotNull ModelIndex<DataConsumer.Row> row, @NotNull ModelIndex<DataConsumer.Column> column) {
    return myStorage.get(row, column);
  }

  @Override
  public boolean isUpdateImmediately() {
    // Read from global settings on every call, so a change to the setting takes effect at once.
    return DatabaseSettings.getSettings().isSubmitImmediately();
  }

  @Override
  public boolean hasPendingChanges() {
    // Any stored cell change, inserted row or deleted row counts as pending.
    return myStorage.isModified() || !myInsertedRows.isEmpty() || !myDeletedRows.isEmpty();
  }

  @Override
  public void deleteRows(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source, @NotNull ModelIndexSet<DataConsumer.Row> rows) {
    // doDeleteRows returns true only when at least one existing row was marked and a table is
    // bound; inserted rows are removed from the model in either case.
    if (!isReadOnly() && doDeleteRows(rows)) {
      if (isUpdateImmediately()) {
        submit(source, false);
      }
      else {
        setForceSuccess(source);
        notifyRequestFinished(source, true);
      }
    }
    else {
      setForceSuccess(source);
      // Reports success only if the grid is editable and bound to a database table.
      notifyRequestFinished(source, !isReadOnly() && getDatabaseTable() != null);
    }
  }

  @Override
  public void insertRow(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
    // A null template gives a row filled with each column's default value.
    if (!isReadOnly()) doInsertRow(createRow(null));
    notifyRequestFinished(source, !isReadOnly());
  }

  @Override
  public void cloneRow(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source, @NotNull ModelIndex<DataConsumer.Row> toClone) {
    DataConsumer.Row rowToClone = myModel.getRow(toClone);
    if (!isReadOnly() && rowToClone != null) {
      DataConsumer.Row newRow = createRow(rowToClone);
      doInsertRow(newRow);
      notifyRequestFinished(source, !isReadOnly());
    }
    else {
      // A read-only grid or a missing source row fails the request without adding anything.
      notifyRequestFinished(source, false);
    }
  }

  @Override
  public boolean isFailed() {
    return myFailed;
  }

  @NotNull
  protected DataConsumer.Row createRow(@Nullable DataConsumer.Row template) {
    // The new row number follows the page end and the rows already inserted: page end 100 with two
    // inserted rows gives 102.
    DataConsumer.Row newRow = DataConsumer.Row.create(myHookUp.getPageModel().getPageEnd() + myInsertedRows.size(),
                                                      new Object[myModel.getColumnCount()]);
    for (DataConsumer.Column column : myModel.getColumns()) {
      DasColumn dbColumn = getDatabaseColumn(column);
      Object existing = template == null ? null : column.getValue(template);
      // Row-id columns get COMPUTED; a clone copies every non-primary-key value from the template;
      // primary keys and fresh rows get the column's default null value.
      Object value = DbImplUtil.isRowId(column) ? ReservedCellValue.COMPUTED :
                     template != null && !DasUtil.isPrimary(dbColumn) ? existing :
                     DataGridUtil.getDefaultNullValue(dbColumn);
      column.setValue(newRow, value);
    }
    return newRow;
  }

  @Override
  @Nullable
  public ModelIndex<DataConsumer.Row> getLastInsertedRow() {
    // Returns the highest inserted index, or null when no row was inserted.
    return myInsertedRows.peek();
  }

  @Override
  public boolean isDeletedRow(@NotNull ModelIndex<DataConsumer.Row> row) {
    return myDeletedRows.contains(row);
  }

  @Override
  public boolean isDeletedRows(@NotNull ModelIndexSet<DataConsumer.Row> rows) {
    // True for an empty set, since containsAll of an empty list holds.
    return myDeletedRows.containsAll(rows.asList());
  }

  @Override
  @NotNull
  public ModelIndexSet<DataConsumer.Row> getAffectedRows() {
    // Union of rows with stored changes and rows marked deleted; the set removes duplicates.
    Set<Integer> myRows = ContainerUtil.newHashSet();
    for (int row : myStorage.getAffectedRows()) {
      myRows.add(row);
    }
    myDeletedRows.forEach(row -> myRows.add(row.asInteger()));
    return ModelIndexSet.forRows(myModel, myRows.stream().mapToInt(Integer::valueOf).toArray());
  }

  @Override
  public void submit(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source, boolean inserted) {
    DasTable table = getDatabaseTable();
    // A read-only grid or no bound table fails at once, leaving all pending changes in place.
    if (isReadOnly() || table == null) {
      notifyRequestFinished(source, false);
      return;
    }

    // Nothing to send: no deletions, no cell changes, and inserts either absent or excluded. The
    // count reported is the number of inserted rows, e.g. 2 pending inserted rows with inserted
    // false report 2.
    if (myDeletedRows.isEmpty() && !myStorage.isModified() && (myInsertedRows.isEmpty() || !inserted)) {
      notifyUpdateCountReceived(source, myInsertedRows.size());
      notifyRequestFinished(source, true);
      return;
    }

    List<RowMutation> updateMutations = createUpdateMutations();
    // Inserted rows are included only when the caller asks for them.
    List<RowMutation> insertMutations = inserted ? createInsertMutations() : ContainerUtil.emptyList();
    // Each deleted row carries every column's current value, so the delete request sees the full
    // row.
    List<RowMutation> deleteMutations = myDeletedRows.stream()
      .map(myModel::getRow)
      .filter(Objects::nonNull)
      .map(row -> new RowMutation(row, createColumnsUpdateData(row, myModel.getColumns())))
      .collect(Collectors.toList());

    List<DataRequest.DmlRequest> requests = ContainerUtil.newArrayList();
    // Deletes, updates and inserts keep this order in the composite request; createRequest returns
    // null for an empty group, and those nulls are dropped.
    requests.add(createRequest(DataRequest::newDeleteRequest, deleteMutations));
    requests.add(createRequest(DataRequest::newUpdateRequest, updateMutations));
    requests.add(createRequest(DataRequest::newInsertRequest, insertMutations));
    requests = ContainerUtil.filter(requests, Objects::nonNull);
    if (!requests.isEmpty()) {
      DataRequest request = DataRequest.newCompositeRequest(myHookUp, requests);
      // The request runs through the hook-up with the WHEN_DONE reload policy.
      processRequest(source, request, DataBusGridDataHookUp.ReloadPolicy.WHEN_DONE);
    }
    else {
      setForceSuccess(source);
      notifyRequestFinished(source, true);
    }
  }

  /**
   * Drops all pending state without touching the model, so rows appended by inserts stay in the
   * grid model.
   */
  public void clearPendingChanges() {
    myDeletedRows.clear();
    myInsertedRows.clear();
    myStorage.clear();
    myFailed = false;
  }

  @Override
  public boolean hasMutatedRows(@NotNull ModelIndexSet<DataConsumer.Row> rows, @NotNull ModelIndexSet<DataConsumer.Column> columns) {
    for (ModelIndex<DataConsumer.Row> row : rows.asIterable()) {
      for (ModelIndex<DataConsumer.Column> column : columns.asIterable()) {
        MutationData mutation = myStorage.get(row, column);
        if (mutation != null) return true;
      }
    }
    return false;
  }

  @Override
  @Nullable
  public MutationType getMutationType(@NotNull ModelIndex<DataConsumer.Row> row) {
    // Order of checks: an invalid index gives null, then INSERT beats DELETE, which beats MODIFY;
    // a row with no change gives null.
    return !row.isValid(myModel) ? null
                                 : isInsertedRow(row) ? MutationType.INSERT
                                                      : isDeletedRow(row) ? MutationType.DELETE : myStorage.isModified(row) ? MutationType.MODIFY : null;
  }

  @NotNull
  protected List<ModelIndex<DataConsumer.Row>> getPhysicalRows(@NotNull ModelIndexSet<DataConsumer.Row> rows) {
    // Valid inserted rows map to null, so the result has one entry per input row and callers
    // filter the nulls out.
    return rows.asIterable().map(row -> isInsertedRow(row) && row.isValid(myModel) ? null : row).toList();
  }

  protected void processRequest(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source,
                                @NotNull DataRequest request,
                                DataBusGridDataHookUp.ReloadPolicy reloadPolicy) {
    myHookUp.processRequest(source, request, reloadPolicy);
  }

  @NotNull
  protected List<DataConsumer.Column> getPhysicalColumns(@NotNull ModelIndexSet<DataConsumer.Column> columnIndices) {
    // Row-id columns are left out, as their values are computed.
    return columnIndices.asIterable().transform(columnIndex -> {
      DataConsumer.Column column = myModel.getColumn(columnIndex);
      return DbImplUtil.isRowId(column) ? null : column;
    }).filter(Condition.NOT_NULL).toList();
  }

  @NotNull
  private static List<ModelIndex<DataConsumer.Row>> sortedRows(@NotNull ModelIndexSet<DataConsumer.Row> rows) {
    return rows.asList().stream().sorted(Comparator.comparingInt(Index::asInteger)).collect(Collectors.toList());
  }

  private boolean doDeleteRows(@NotNull ModelIndexSet<DataConsumer.Row> rows) {
    myFailed = false;
    // Only existing rows go to the storage and the deleted set; inserted rows are handled by
    // synchronizeModels.
    List<ModelIndex<DataConsumer.Row>> physicalRows = ContainerUtil.filter(getPhysicalRows(rows), Condition.NOT_NULL);
    myStorage.delete(physicalRows);
    synchronizeModels(rows);
    // With no existing rows or no bound table nothing is marked, yet inserted rows have already
    // been removed from the model above.
    if (physicalRows.size() == 0 || getDatabaseTable() == null) {
      return false;
    }
    else {
      myDeletedRows.addAll(physicalRows);
      return true;
    }
  }

  private void synchronizeModels(@NotNull ModelIndexSet<DataConsumer.Row> rows) {
    // Only the inserted rows among those requested, in ascending order.
    List<ModelIndex<DataConsumer.Row>> sorted = ContainerUtil.filter(sortedRows(rows), this::isInsertedRow);
    ModelIndex<DataConsumer.Row> first = ContainerUtil.getFirstItem(sorted);
    if (first != null) {
      // Walking from the highest index down means each removal leaves the lower indices still to
      // be processed unchanged. With inserted rows 10, 11 and 12 and rows 10 and 12 removed: 12
      // goes first with no higher rows; then 10 goes and 11 is renumbered 10.
      for (int i = sorted.size() - 1; i > -1; i--) {
        ModelIndex<DataConsumer.Row> rowIdx = sorted.get(i);
        if (!isInsertedRow(rowIdx)) continue;
        myInsertedRows.remove(rowIdx);
        // Inserted rows above the removed one are requeued one lower; an index that is no longer
        // valid in the model is dropped.
        List<ModelIndex<DataConsumer.Row>> indexes = findBiggerRowIndices(rowIdx);
        myInsertedRows.removeAll(indexes);
        JBIterable.from(indexes)
          .transform(idx -> ModelIndex.forRow(myModel, idx.asInteger() - 1))
          .filter(idx -> idx.isValid(myModel))
          .forEach(myInsertedRows::add);
        myModel.removeRows(ModelIndexSet.forRows(myModel, rowIdx.asInteger()));
        // Called after each model removal with the index of the removed row.
        myStorage.shiftUp(rowIdx);
      }
    }
  }

  @NotNull
  private List<ModelIndex<DataConsumer.Row>> findBiggerRowIndices(@NotNull ModelIndex<DataConsumer.Row> rowIdx) {
    return ContainerUtil.filter(myInsertedRows, row -> row.asInteger() > rowIdx.asInteger());
  }

  @NotNull
  private List<RowMutation> createInsertMutations() {
    List<RowMutation> rowMutations = ContainerUtil.newArrayList();
    // A PriorityQueue iterates in no set order; createRequest sorts the mutations later.
    for (ModelIndex<DataConsumer.Row> rowIdx : myInsertedRows) {
      DataConsumer.Row row = myModel.getRow(rowIdx);
      if (row == null) continue;
      // The insert carries only the stored cell values, which doInsertRow seeded for every
      // non-row-id column.
      List<ColumnQueryData> infos = createUpdateData(rowIdx);
      rowMutations.add(new RowMutation(row, infos));
    }
    return rowMutations;
  }

  @NotNull
  private List<RowMutation> createUpdateMutations() {
    List<RowMutation> rowMutations = ContainerUtil.newArrayList();
    for (int i : myStorage) {
      ModelIndex<DataConsumer.Row> rowIdx = ModelIndex.forRow(myModel, i);
      // Inserted rows go into insert mutations instead; unmodified rows and indices out of the
      // model's range are skipped.
      if (isInsertedRow(rowIdx) || !myStorage.isModified(rowIdx) || !rowIdx.isValid(myModel)) continue;
      DataConsumer.Row row = myModel.getRow(rowIdx);
      if (row == null) continue;
      List<ColumnQueryData> infos = createUpdateData(rowIdx);
      rowMutations.add(new RowMutation(row, infos));
    }
    return rowMutations;
  }

  @NotNull
  private List<ColumnQueryData> createUpdateData(@NotNull ModelIndex<DataConsumer.Row> row) {
    List<ColumnQueryData> infos = ContainerUtil.newArrayList();
    // Walks the storage's column range and skips columns the model no longer has.
    for (int i = 0; i < myStorage.columnCount(); i++) {
      ModelIndex<DataConsumer.Column> columnIdx = ModelIndex.forColumn(myModel, i);
      MutationData mutation = myStorage.get(row, columnIdx);
      if (mutation == null || !columnIdx.isValid(myModel)) continue;
      DataConsumer.Column column = myModel.getColumn(columnIdx);
      if (column != null) {
        infos.add(new ColumnQueryData(column, mutation.getValue()));
      }
    }
    return infos;
  }

  private void doInsertRow(@NotNull DataConsumer.Row newRow) {
    myFailed = false;
    // The row is appended at the end, so its index is the row count before adding.
    int newRowIdx = myModel.getRowCount();
    myModel.addRows(ContainerUtil.newSmartList(newRow));
    myInsertedRows.add(ModelIndex.forRow(myModel, newRowIdx));

    List<CellMutation> mutations = ContainerUtil.newArrayList();
    // Each non-row-id column gets an INSERT mutation holding its initial value, so the insert
    // includes it even if the user never edits it.
    List<DataConsumer.Column> columns = getPhysicalColumns(myModel.getColumnIndices());
    for (DataConsumer.Column column : columns) {
      ModelIndex<DataConsumer.Row> rowIdx = ModelIndex.forRow(myModel, newRowIdx);
      ModelIndex<DataConsumer.Column> columnIdx = ModelIndex.forColumn(myModel, column.columnNum);
      CellMutation mutation = new CellMutation(rowIdx, columnIdx, MutationType.INSERT, column.getValue(newRow));
      mutations.add(mutation);
      myStorage.set(rowIdx, columnIdx, mutation);
    }
  }

  @Nullable
  private DasTable getDatabaseTable() {
    return myHookUp.getDatabaseTable();
  }

  private void notifyRequestFinished(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source, boolean success) {
    myHookUp.notifyRequestFinished(source, success);
  }

  private void notifyUpdateCountReceived(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source, int count) {
    myHookUp.notifyUpdateCountReceived(source, count);
  }

  private boolean isReadOnly() {
    return myHookUp.isReadOnly();
  }

  private boolean hasDifferentRowTypes(@NotNull ModelIndexSet<DataConsumer.Row> rows) {
    boolean hasInserted = false, hasNotInserted = false;
    for (ModelIndex<DataConsumer.Row> rowModelIndex : rows.asIterable()) {
      boolean inserted = isInsertedRow(rowModelIndex);
      hasInserted |= inserted;
      hasNotInserted |= !inserted;
    }
    return hasInserted && hasNotInserted;
  }

  @Nullable
  private DasColumn getDatabaseColumn(@Nullable DataConsumer.Column column) {
    return myHookUp.getDatabaseColumn(column);
  }

  @NotNull
  private MutationType getMutationTypeWhenMutate(@NotNull ModelIndex<DataConsumer.Row> row) {
    return isInsertedRow(row) ? MutationType.INSERT : MutationType.MODIFY;
  }

  @Nullable
  private DataRequest.DmlRequest createRequest(@NotNull PairFunction<DataRequest.OwnerEx, DmlMutationContext, DataRequest.DmlRequest> creator,
                                               @NotNull List<RowMutation> mutations) {
    // Returns null when there is nothing to send or no table is bound; submit filters these nulls
    // out.
    if (!mutations.isEmpty() && getDatabaseTable() != null) {
      List<RowMutation> sorted = ContainerUtil.newArrayList(mutations);
      // Mutations are sorted on a copy by RowMutation's natural order, leaving the caller's list
      // untouched.
      ContainerUtil.sort(sorted);
      DmlMutationContext context = new DmlMutationContext(sorted, myModel.getColumns(), getDatabaseTable());
      return creator.fun(myHookUp, context);
    }
    else {
      return null;
    }
  }

  @NotNull
  private static List<ColumnQueryData> createColumnsUpdateData(@NotNull DataConsumer.Row row, @NotNull List<DataConsumer.Column> columns) {
    return ContainerUtil.map(columns, column -> new ColumnQueryData(column, column.getValue(row)));
  }

  private static void setForceSuccess(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
    // Only a DataGridRequestSource can be forced to success; any other source is left alone.
    DataGridRequestSource cast = ObjectUtils.tryCast(source.source, DataGridRequestSource.class);
    if (cast != null) {
      cast.setForceSuccess(true);
    }
  }

  /**
   * Keeps myFailed in step with request outcomes; update counts are ignored here because
   * requestFinished reads the count from the source.
   */
  private class MyRequestListener implements GridDataHookUp.RequestListener<DataConsumer.Row, DataConsumer.Column> {
    @Override
    public void error(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source, String message, Throwable th) {
      // Fails if either a message or a throwable is reported.
      myFailed = message != null || th != null;
    }

    @Override
    public void updateCountReceived(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source, int updateCount) {
    }

    @Override
    public void requestFinished(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source, boolean success) {
      DataGridRequestSource cast = ObjectUtils.tryCast(source.source, DataGridRequestSource.class);
      if (success && cast != null && !cast.isErrorReported()) {
        // After a success with no error reported, a count mismatch still counts as failure: a
        // source with 3 rows but an update count of 2 sets myFailed.
        myFailed = cast.getRows().size() != cast.getUpdateCount();
      }
    }
  }
}
