/*
 * Connects a data grid to a data bus. Grid navigation calls on the loader become DataRequests sent
 * to the producer, and the bus sends columns and rows back into the same loader, which fills the
 * list model and the paging model. The constructor registers an auditor and a wrapped loader on a
 * bus view filtered for this owner. A weak map links each sent request to the grid source that
 * asked for it, so auditor callbacks can report errors and update counts to that source. The
 * transaction marker is shared through an atomic reference and is rewritten by request starts,
 * column deliveries and completed transactions.
 */
package com.intellij.database.datagrid;

import com.intellij.database.DataBus;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

public abstract class DataBusGridDataHookUp extends GridDataHookUpBase<DataConsumer.Row, DataConsumer.Column> implements DataRequest.OwnerEx {
  /**
   * Starts as AUTO_COMMIT and is replaced whenever a request starts, columns arrive or a
   * transaction completes.
   */
  protected final AtomicReference<DataRequest.TxMarker> myTxMarker = new AtomicReference<>(DataRequest.AUTO_COMMIT);
  protected final DataBus.Consuming myMessageBus;
  protected final DataProducer myProducer;
  protected final DataAuditor.BusyCounter myBusyCounter;

  protected final DataGridListModel myModel;
  protected final GridPagingModelImpl.MultiPage<DataConsumer.Row, DataConsumer.Column> myPageModel;
  protected final DataBusLoader myLoader;
  /**
   * Keys are held weakly, so an entry can disappear once its request is no longer referenced
   * elsewhere; the auditor then gets null and ignores the callback.
   */
  protected final Map<DataRequest, GridRequestSource<DataConsumer.Row, DataConsumer.Column>> myRequestSourceMap = new WeakHashMap<>();

  protected DataBusGridDataHookUp(@NotNull Project project, @NotNull DataBus.Consuming messageBus) {
    super(project);
    // The filtered view is kept and used for all later registrations and for getMessageBus, while
    // the producer comes from the unfiltered bus.
    myMessageBus = messageBus.filterFor(this);
    myProducer = messageBus.getDataProducer();
    myBusyCounter = new DataAuditor.BusyCounter(this);
    myModel = new DataGridListModel();
    myPageModel = new GridPagingModelImpl.MultiPage<>(myModel);
    // createLoader runs inside this constructor, before any subclass constructor body, so
    // overrides must not depend on subclass fields.
    myLoader = createLoader();
    myMessageBus.addAuditor(createAuditor());
    // The loader is registered through the EDT-safe wrapper from DataGridUtil, not directly.
    myMessageBus.addConsumer(DataGridUtil.createEDTSafeWrapper(myLoader, this));
  }

  @NotNull
  @Override
  public DataGridListModel getModel() {
    return myModel;
  }

  @NotNull
  @Override
  public GridPagingModel<DataConsumer.Row, DataConsumer.Column> getPageModel() {
    return myPageModel;
  }

  @NotNull
  @Override
  public DataBusLoader getLoader() {
    return myLoader;
  }

  @Override
  public int getBusyCount() {
    return myBusyCounter.getCount();
  }

  @Override
  public void cancelRequests() {
    // Cancellation is itself a request, owned by this hook-up and sent through the producer.
    getMessageBus().getDataProducer().processRequest(new DataRequest.Cancel(this));
  }

  @Override
  public DataBus.Consuming getMessageBus() {
    return myMessageBus;
  }

  @NotNull
  @Override
  public DataRequest.TxMarker getCurrentTx() {
    return myTxMarker.get();

  }

  public void setCurrentTx(@NotNull DataRequest.TxMarker txMarker) {
    myTxMarker.set(txMarker);
  }

  @Override
  public void setAutoCommit(boolean autoCommit) {
    // Turning auto-commit off stores START_NEW rather than any particular transaction marker.
    setCurrentTx(autoCommit ? DataRequest.AUTO_COMMIT : DataRequest.START_NEW);
  }

  @Override
  public void dispose() {
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return StringUtil.notNullize(myLoader.getQueryText());
  }

  public int getResultSetIndex() {
    return myLoader.getResultSetIndex();
  }

  public @Nullable String getQueryText() {
    return myLoader.getQueryText();
  }

  public @Nullable String getUnlimitedQueryText() {
    return getQueryText();
  }

  @NotNull
  protected DataBusLoader createLoader() {
    return new DataBusLoader();
  }

  @NotNull
  protected BusAuditor createAuditor() {
    return new BusAuditor();
  }

  protected void processRequest(@NotNull final GridRequestSource<DataConsumer.Row, DataConsumer.Column> source,
                                @NotNull DataRequest request,
                                ReloadPolicy reloadPolicy) {
    // The source is recorded before the request is sent, so error and update-count callbacks
    // raised while it runs can find it.
    myRequestSourceMap.put(request, source);
    request.getPromise().processed(__ -> {
      boolean isDone = request.getPromise().getState() == Promise.State.FULFILLED;
      // Since && binds tighter than ||, WHEN_PROCESSED always reloads, WHEN_DONE reloads only on a
      // fulfilled promise, and every other case reports completion directly; for example,
      // WHEN_DONE with a rejected promise calls notifyRequestFinished(source, false). The reload
      // path does not notify here: its own load uses DO_NOT_RELOAD and notifies when that request
      // ends.
      if (reloadPolicy == ReloadPolicy.WHEN_PROCESSED || reloadPolicy == ReloadPolicy.WHEN_DONE && isDone) {
        myLoader.reloadCurrentPage(source);
      }
      else {
        notifyRequestFinished(source, isDone);
      }
    });
    // The completion handler is attached before the producer receives the request.
    myProducer.processRequest(request);
  }

  protected class BusAuditor extends DataAuditor.Adapter {
    @Override
    public void error(@NotNull DataRequest.Context context,
                      @Nullable String sqlState,
                      @Nullable final Throwable error) {
      GridRequestSource<DataConsumer.Row, DataConsumer.Column> source = myRequestSourceMap.get(context.request);
      if (source != null) {
        notifyRequestError(source, sqlState, error);
      }
    }

    @Override
    public void updateCountReceived(@NotNull DataRequest.Context context, int count) {
      GridRequestSource<DataConsumer.Row, DataConsumer.Column> source = myRequestSourceMap.get(context.request);
      if (source != null) {
        notifyUpdateCountReceived(source, count);
      }
    }

    @Override
    public void requestStarted(@NotNull DataRequest.Context context) {
      setCurrentTx(context.txMarker);
    }

    @Override
    public void txCompleted(@NotNull DataRequest.Context context, boolean success) {
      // Every completed transaction, successful or not, resets the marker to START_NEW.
      setCurrentTx(DataRequest.START_NEW);
      if (!success) {
        // On failure the current page is queried again in auto-commit mode. Example: page start 51
        // and page size 50 give a query limit of 101; an unlimited page size passes null.
        int startIdx = myPageModel.getPageStart();
        int pageSize = myPageModel.getPageSize();
        myLoader.updateQueryText(DbImplUtil.isPageSizeUnlimited(pageSize) ? null : startIdx + pageSize);
        // Fails if no query text has been set yet, because the re-query needs one.
        String query = ObjectUtils.assertNotNull(myLoader.getQueryText());
        int resultSetIdx = myLoader.getResultSetIndex();
        DataRequest.Constraints constraints = DataRequest.newConstraints(startIdx, pageSize, resultSetIdx);
        DataRequest request = DataRequest.newRequest(DataBusGridDataHookUp.this, DataRequest.AUTO_COMMIT, query, constraints);
        // Once this reload is processed the marker is set back to START_NEW, replacing the
        // AUTO_COMMIT used for the reload.
        request.getPromise().processed(__ -> setCurrentTx(DataRequest.START_NEW));
        myProducer.processRequest(request);
      }
    }


  }

  protected enum ReloadPolicy {
    WHEN_DONE,
    WHEN_PROCESSED,
    DO_NOT_RELOAD
  }

  public class DataBusLoader implements DataConsumer, GridLoader<DataConsumer.Row, DataConsumer.Column> {
    private String myQueryText;
    private boolean myQueryInvalidated;
    private boolean myTotalRowCountInvalidated;
    private int myResultSetIndex;
    /**
     * -1 means setColumns has not been called yet; afterLastRowAdded trims nothing in that state.
     */
    private int myRowsLoaded = -1;

    public DataBusLoader() {
    }

    @Override
    public void setColumns(@NotNull final DataRequest.Context context, int resultSetIndex, Column[] columns, int firstIdx) {
      final boolean sameQuery = Comparing.equal(myQueryText, context.getQuery());
      // The known total is reset when the query text changes or the count was explicitly
      // invalidated.
      if (!sameQuery || myTotalRowCountInvalidated) {
        myPageModel.setTotalRowCount(0, false);
      }
      myPageModel.setPageStart(firstIdx);
      // An end one below the start marks the page as empty until rows arrive, for example start 1
      // and end 0.
      myPageModel.setPageEnd(firstIdx - 1);
      myRowsLoaded = 0;
      myModel.setUpdatingNow(true);
      myResultSetIndex = resultSetIndex;
      setQueryText(context.getQuery());
      setCurrentTx(context.txMarker);
      columns = prepareColumns(columns);
      boolean sameColumns = sameColumnsAsInModel(columns);
      // Rows are cleared and columns replaced only when the query or the columns differ; otherwise
      // the old rows stay and addRows overwrites them in place.
      if (!sameQuery || !sameColumns) {
        myModel.removeRows(0, myModel.getRowCount());
        myModel.setColumns(Arrays.asList(columns));
      }
      validateRowCount();
    }

    @Override
    public void addRows(@NotNull DataRequest.Context context, List<DataConsumer.Row> rows) {
      if (rows.isEmpty()) return;
      // The first batch after setColumns fixes the page start from its first row number.
      if (myRowsLoaded == 0) {
        myPageModel.setPageStart(rows.get(0).rowNum);
      }
      myPageModel.setPageEnd(rows.get(rows.size() - 1).rowNum);
      // Rows are written from model index myRowsLoaded on, overwriting any rows left from the
      // previous load.
      myModel.setRows(myRowsLoaded, rows);
      myRowsLoaded += rows.size();
    }

    @Override
    public void afterLastRowAdded(@NotNull DataRequest.Context context, int total) {
      // Drops stale rows beyond what this load delivered. Example: 50 rows in the model and 30
      // loaded removes 20 rows starting at index 30.
      if (myRowsLoaded >= 0 && myRowsLoaded < myModel.getRowCount()) {
        int rowsToRemove = myModel.getRowCount() - myRowsLoaded;
        myModel.removeRows(myModel.getRowCount() - rowsToRemove, rowsToRemove);
      }
      myModel.setUpdatingNow(false);
      // The total is updated only when it grows or the page ends exactly at it, and it is flagged
      // as final when the page end reaches it. Example: total 120 with page end 120 calls
      // setTotalRowCount(120, true).
      if ((total > myPageModel.getTotalRowCount()) || (myPageModel.getPageEnd() == total)) {
        myPageModel.setTotalRowCount(total, myPageModel.getPageEnd() >= total);
      }
    }

    @Override
    public void reloadCurrentPage(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      load(source, myPageModel.getPageStart(), true);
    }

    @Override
    public void loadNextPage(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      load(source, myPageModel.getPageEnd() + 1, true);
    }

    @Override
    public void loadPreviousPage(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      // Loads backward from the current page start, never below 1.
      load(source, Math.max(1, myPageModel.getPageStart()), false);
    }

    @Override
    public void loadLastPage(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      int pageSize = myPageModel.getPageSize();
      // Sends a negative start index, the negated page size or -100 when the page size is not
      // positive, with no limit added to the query text.
      load(source, -(pageSize > 0 ? pageSize : 100), false, true);
    }

    @Override
    public void loadFirstPage(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      load(source, 1, true);
    }

    @Override
    public void load(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source, int rowDataIdx) {
      load(source, rowDataIdx, true);
    }

    @Override
    public void updateTotalRowCount(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      // No request is sent; the source is only told that nothing completed.
      notifyRequestFinished(source, false);
    }

    @Override
    public void applyFilter(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      notifyRequestFinished(source, false);
    }

    public @Nullable String getQueryText() {
      return myQueryText;
    }

    public int getResultSetIndex() {
      return myResultSetIndex;
    }

    public void invalidateQuery() {
      this.myQueryInvalidated = true;
    }

    @NotNull
    protected Promise<Void> load(@NotNull final GridRequestSource<DataConsumer.Row, DataConsumer.Column> source,
                                 final int startIndex,
                                 boolean forward) {
      return load(source, startIndex, true, forward);
    }

    @NotNull
    protected Promise<Void> load(@NotNull final GridRequestSource<DataConsumer.Row, DataConsumer.Column> source,
                                 final int startIndex,
                                 boolean limit,
                                 boolean forward) {
      // Example: start 51 and page size 50 ask for limit 101. Null is passed when limit is false
      // or the page size is unlimited.
      updateQueryText(limit && !DbImplUtil.isPageSizeUnlimited(myPageModel.getPageSize()) ? startIndex + myPageModel.getPageSize() : null);
      // Without query text nothing is sent: the source is notified and a rejected promise is
      // returned.
      if (myQueryText == null) {
        notifyRequestFinished(source, false);
        return Promises.rejectedPromise();
      }
      final DataRequest r = DataRequest.newRequest(DataBusGridDataHookUp.this, myQueryText, startIndex, forward, myPageModel.getPageSize(), myResultSetIndex);
      // DO_NOT_RELOAD makes completion notify the source instead of loading the page again.
      processRequest(source, r, ReloadPolicy.DO_NOT_RELOAD);
      return r.getPromise();
    }

    protected boolean canUpdateQueryText() {
      // In this class updateQueryText never changes the text; subclasses override this and
      // createQueryText together.
      return false;
    }

    protected final void updateQueryText(@Nullable final Integer limit) {
      if (canUpdateQueryText()) {
        setQueryText(createQueryText(limit));
      }
    }

    protected @Nullable String createQueryText(@Nullable Integer limit) {
      return null;
    }

    protected Column[] prepareColumns(@NotNull Column @NotNull [] columns) {
      return columns;
    }

    protected void setQueryText(final String query) {
      // Setting any text, even null, clears the invalidated flag through validateQuery.
      this.myQueryText = query;
      validateQuery();
    }

    protected void invalidateRowCount() {
      this.myTotalRowCountInvalidated = true;
    }

    protected boolean isQueryInvalidated() {
      return myQueryInvalidated;
    }

    protected boolean sameColumnsAsInModel(DataConsumer.Column[] columns) {
      if (columns.length != myModel.getColumnCount()) return false;
      for (int i = 0; i < columns.length; i++) {
        // Columns are compared position by position against the model's columns, using ModelIndex
        // to address each one.
        if (!Comparing.equal(columns[i], myModel.getColumn(ModelIndex.forColumn(myModel, i)))) {
          return false;
        }
      }
      return true;
    }

    private void validateQuery() {
      myQueryInvalidated = false;
    }

    private void validateRowCount() {
      myTotalRowCountInvalidated = false;
    }
  }
}
