/*
 * Runs a query for expression evaluation as an isolated request on the owner's current
 * transaction, with constraints of 0, 10, 0, and turns what it receives into a result for a
 * future. Column info and rows arrive through setColumns and addRows. afterLastRowAdded then hands
 * off through invokeLaterIfNeeded, formats the rows, completes the future and disposes the
 * request. Subclasses can override createFetcher so that later paging and counting know how to
 * rebuild their query.
 */
package com.intellij.database.console.evaluation;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.database.model.DasTable;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;

public class EvaluationRequest extends DataRequest.IsolatedQueryRequest implements Disposable {
  protected final Project myProject;
  protected final DbDataSource mySource;
  protected final DatabaseDialectEx myDialect;
  protected final CompletableFuture<DatabaseExpressionEvaluator.Result> myFuture;

  /**
   * The list is concurrent and the column field volatile because the data callbacks write them and
   * the invokeLaterIfNeeded task reads them later.
   */
  private final List<DataConsumer.Row> myRows;
  private volatile DataConsumer.Column[] myColumns;
  /**
   * Set by dispose. Once it is true, a pending completion task returns without touching the
   * future.
   */
  private volatile boolean myDisposed;

  EvaluationRequest(@NotNull DataRequest.OwnerEx owner,
                    @NotNull Project project,
                    @NotNull DatabaseDialectEx dialect,
                    @NotNull CompletableFuture<DatabaseExpressionEvaluator.Result> future,
                    @NotNull String query,
                    @NotNull DbDataSource source) {
    super(owner, owner.getCurrentTx(), query, DataRequest.newConstraints(0, 10, 0), null);
    myProject = project;
    myDialect = dialect;
    myFuture = future;
    mySource = source;
    myRows = ContainerUtil.createConcurrentList();
  }

  @Override
  public void setColumns(@NotNull DataRequest.Context context, int resultSetIndex, DataConsumer.Column[] infos, int firstRowNum) {
    // Only the latest column set is kept; resultSetIndex and firstRowNum are ignored.
    myColumns = infos;
  }

  @Override
  public void addRows(@NotNull DataRequest.Context context, @NotNull List<DataConsumer.Row> rows) {
    myRows.addAll(rows);
  }

  @Override
  public void afterLastRowAdded(@NotNull DataRequest.Context context, int total) {
    DbUIUtil.invokeLaterIfNeeded(() -> {
      // Skips completion if the request was disposed before this task ran, which leaves the future
      // uncompleted.
      if (myDisposed) return;
      // True when every row counted in total was received. For example, a total of 11 with 10 rows
      // gives false.
      boolean loaded = total <= myRows.size();
      if (myColumns != null) {
        ObjectFormatter.convertRows(myRows, ContainerUtil.list(myColumns));
      }
      // Null when no columns were ever set, EmptyResult for zero rows and zero columns, and a
      // table result otherwise.
      myFuture.complete(myColumns == null
                        ? null
                        : myRows.isEmpty() && myColumns.length == 0
                          ? new OwnerBasedExpressionEvaluator.EmptyResult()
                          : createTableResult(loaded));
      // Disposing here marks the request done, so any later completion task for it returns early.
      Disposer.dispose(this);
    });
  }

  public boolean isDisposed() {
    return myDisposed;
  }

  private @NotNull AbstractTableResult createTableResult(boolean loaded) {
    List<DataConsumer.Column> columns = ContainerUtil.list(myColumns);
    SqlLanguageDialect sqlDialect = DbSqlUtil.getSqlDialect(mySource);
    DasTable table = DbSqlUtil.detectTable(myProject, sqlDialect, null, query, this, columns);
    // The fetcher gets a copy of the rows rather than the concurrent list itself.
    EvaluationResultFetcher evaluationResultFetcher = createFetcher(ContainerUtil.newArrayList(myRows), columns, loaded);
    // A detected table yields a DasTableResult tied to it; otherwise the result is a plain
    // TableResult.
    return table == null
           ? new AbstractTableResult.TableResult(myDialect, evaluationResultFetcher)
           : new AbstractTableResult.DasTableResult(myDialect, evaluationResultFetcher, table);
  }

  /**
   * Hook for subclasses. The default fetcher works only from the query text, owner, source and
   * dialect.
   */
  protected @NotNull EvaluationResultFetcher createFetcher(@NotNull List<DataConsumer.Row> rows,
                                                           @NotNull List<DataConsumer.Column> columns,
                                                           boolean loaded) {
    return new EvaluationResultFetcher(rows, columns, myProject, (DataRequest.OwnerEx)owner, mySource, myDialect, query, loaded);
  }

  @Override
  public void dispose() {
    myDisposed = true;
  }
}
