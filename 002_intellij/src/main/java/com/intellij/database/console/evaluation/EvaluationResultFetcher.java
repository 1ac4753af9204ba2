/*
 * Pages through the rows of an evaluation query for display. Rows already held in the shared list
 * are revealed FETCH_SIZE at a time. When the revealed rows catch up with the list and the result
 * is not fully loaded, a RowsLoadRequest asks the database for BATCH_SIZE more rows, appends them
 * to the list and sets myLoaded once the reported total fits. myCurrentRequest marks a request in
 * flight and is cleared when that request's promise is processed. Calls to fetch or count made
 * while it is set only run their callback. count runs a separate count query so that getRowCount
 * can become precise.
 */
package com.intellij.database.console.evaluation;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EvaluationResultFetcher {
  /**
   * FETCH_SIZE rows are revealed per fetch, while BATCH_SIZE rows are requested per database load.
   */
  private static final int FETCH_SIZE = 2;
  public static final int BATCH_SIZE = 10;
  protected final DbDataSource mySource;
  protected final DatabaseDialectEx myDialect;
  protected final Project myProject;
  private final List<DataConsumer.Row> myRows;
  private final List<DataConsumer.Column> myColumns;
  private final DataRequest.OwnerEx myOwnerEx;
  private final String myQuery;
  private final AtomicReference<DataRequest> myCurrentRequest;
  private boolean myLoaded;
  /**
   * Number of rows exposed through getRows. Each update caps it at the list size.
   */
  private int myFetched;
  /**
   * Stays -1 until a count query succeeds.
   */
  private int myCount;

  EvaluationResultFetcher(@NotNull List<DataConsumer.Row> rows,
                          @NotNull List<DataConsumer.Column> columns,
                          @NotNull Project project,
                          @NotNull DataRequest.OwnerEx ex,
                          @NotNull DbDataSource source,
                          @NotNull DatabaseDialectEx dialect,
                          @NotNull String query,
                          boolean loaded) {
    myRows = rows;
    myColumns = columns;
    myProject = project;
    myOwnerEx = ex;
    mySource = source;
    myDialect = dialect;
    myQuery = query;
    myLoaded = loaded;
    myCurrentRequest = new AtomicReference<>();
    myCount = -1;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public List<DataConsumer.Row> getRows() {
    // For example, with 14 rows held and myFetched 6, this returns a view of the first 6 rows.
    return myRows.subList(0, Math.min(myFetched, myRows.size()));
  }

  public int getRowCount() {
    // Worked cases: before any count, the result is the list size. After a count of 57 while not
    // loaded, it is 57. Once loaded, it is the list size again.
    return myLoaded || myCount == -1 ? myRows.size() : myCount;
  }

  public boolean isRowCountPrecise() {
    return myCount != -1 || myLoaded;
  }

  public int getFetchSize() {
    return FETCH_SIZE;
  }

  @NotNull
  public List<DataConsumer.Column> getColumns() {
    return myColumns;
  }

  public void fetchCached() {
    fetchCached(null);
  }

  public void fetch(@NotNull Runnable callback) {
    // The busy check runs first, so no rows are revealed while a load is in flight. Cached rows
    // are then served without touching the database.
    if (isBusy(callback) || fetchCached(callback)) return;

    // The load starts at offset myFetched. Subclasses can supply a paged query through getQuery.
    // The state-clearing handler is attached before the callback below.
    RowsLoadRequest request = resetStateOnProcessed(new RowsLoadRequest(myOwnerEx, getQuery(myFetched, BATCH_SIZE), myFetched, BATCH_SIZE));
    myCurrentRequest.set(request);
    request.getPromise().processed(__ -> DbUIUtil.invokeLaterIfNeeded(() -> {
      // For example, with 4 rows fetched and the list grown to 14, the new value is min(6, 14),
      // which is 6.
      myFetched = Math.min(myFetched + FETCH_SIZE, myRows.size());
      callback.run();
    }));
    // The request is stored as current before it is submitted, so isBusy is already true when the
    // producer starts work.
    myOwnerEx.getMessageBus().getDataProducer().processRequest(request);
  }

  public void count(@NotNull Runnable callback) {
    if (isBusy(callback)) return;

    myCurrentRequest.set(resetStateOnProcessed(new DataRequest.RawRequest(myOwnerEx) {
      @Override
      public void processRaw(DataRequest.Context context, DatabaseConnection connection) throws Exception {
        try {
          // A free alias based on "t" is chosen so that it does not clash with names already used
          // in the query.
          String alias = DbImplUtil.findFreeAlias(myProject, myDialect, myQuery, "t");
          String query = getCountQuery(alias);
          // A null count query leaves myCount at -1, so the row count stays imprecise.
          if (query != null) {
            myCount = DbImplUtil.getCount(connection, query);
          }
        }
        finally {
          // The finally block makes sure the callback runs even when building or running the count
          // query throws.
          DbUIUtil.invokeLaterIfNeeded(callback);
        }
      }
    }));
    myOwnerEx.getMessageBus().getDataProducer().processRequest(myCurrentRequest.get());
  }

  @NotNull
  protected String getQuery(int start, int load) {
    // The base version ignores start and load and relies on the request constraints for paging.
    return myQuery;
  }

  @Nullable
  protected String getCountQuery(@NotNull String alias) {
    return DbImplUtil.createSelectCountQuery(myProject, myDialect, myQuery, mySource, alias);
  }

  public boolean canFetch() {
    // More rows can be fetched while cached rows are still hidden, or while the database may hold
    // more.
    return myRows.size() > myFetched || !myLoaded;
  }

  public boolean isBusy() {
    return myCurrentRequest.get() != null;
  }

  private boolean fetchCached(@Nullable Runnable callback) {
    // Once loaded, this returns true even with nothing left to reveal, so fetch never queries the
    // database again.
    if (myFetched < myRows.size() || myLoaded) {
      myFetched = Math.min(myFetched + FETCH_SIZE, myRows.size());
      if (callback != null) callback.run();
      return true;
    }
    else {
      return false;
    }
  }

  private boolean isBusy(@NotNull Runnable callback) {
    if (isBusy()) {
      callback.run();
      return true;
    }
    return false;
  }

  @NotNull
  private <T extends DataRequest> T resetStateOnProcessed(@NotNull T request) {
    // The handler clears the current request once its promise is processed, which lets the next
    // fetch or count start.
    request.getPromise().processed(__ -> myCurrentRequest.set(null));
    return request;
  }

  protected class RowsLoadRequest extends DataRequest.IsolatedQueryRequest {
    /**
     * This field shadows the outer myCount. Inside this class, it counts only the rows added by
     * this request.
     */
    private int myCount;

    protected RowsLoadRequest(@NotNull DataRequest.OwnerEx owner, @NotNull String query, int loaded, int toLoad) {
      // The first row number is loaded + 1. For example, with 4 rows fetched, the constraint
      // starts at 5 and asks for 10 rows.
      super(owner, owner.getCurrentTx(), query, DataRequest.newConstraints(loaded + 1, toLoad, 0), null);
    }

    /**
     * Incoming column info is ignored. Rows are formatted against the columns given to the
     * fetcher.
     */
    @Override
    public void setColumns(@NotNull DataRequest.Context context, int resultSetIndex, DataConsumer.Column[] infos, int firstRowNum) {
    }

    @Override
    public void addRows(@NotNull DataRequest.Context context, List<DataConsumer.Row> rows) {
      // Rows are converted with the fetcher's columns before being appended to the shared list.
      ObjectFormatter.convertRows(rows, myColumns);
      myRows.addAll(rows);
      myCount += rows.size();
    }

    @Override
    public void afterLastRowAdded(@NotNull DataRequest.Context context, int total) {
      // Loading is marked complete when the reported total is no larger than the number of rows
      // now held.
      myLoaded = total <= myRows.size();
    }

    public int getCount() {
      return myCount;
    }
  }
}
