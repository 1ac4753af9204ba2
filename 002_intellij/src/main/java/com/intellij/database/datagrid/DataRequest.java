/*
 * Represents database work as request objects: paged queries, insert/update/delete mutations,
 * batches of mutations, transaction commands, schema switches, cancels and raw connection work.
 * Static factories build each kind, and most of them take the transaction marker from an OwnerEx's
 * current transaction. Each request carries its owner, a transaction marker and its own
 * AsyncPromise. Processing code dispatches on the kind through accept and a Visitor, whose default
 * methods fall back from the specific kind to visitDml or visitRequest. While a request runs, a
 * Context pairs it with a producer and a transaction marker and supplies the query text to report.
 */
package com.intellij.database.datagrid;

import com.intellij.database.DataBus;
import com.intellij.database.SimpleRequestBroker;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.datagrid.mutating.DmlMutationContext;
import com.intellij.database.datagrid.mutating.RowQueryData;
import com.intellij.database.model.DasTable;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.vfs.SearchPath;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ReflectionUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.AsyncPromise;

/**
 * Subclasses pick their Visitor callback by overriding accept; the owner and transaction marker
 * are fixed at construction.
 */
public abstract class DataRequest {
  /**
   * The shared markers have a null owner, and toString gives their title, so they print as NONE,
   * AUTO_COMMIT or START_NEW.
   */
  public static final TxMarker NONE = newTxMarker("NONE", null);
  public static final TxMarker AUTO_COMMIT = newTxMarker("AUTO_COMMIT", null);
  public static final TxMarker START_NEW = newTxMarker("START_NEW", null);

  /**
   * Each request creates a fresh promise, so callers can wait on or chain after that single
   * request.
   */
  private final AsyncPromise<Void> promise;
  private final UserDataHolder sharedData = new UserDataHolderBase();

  public final
  @NotNull Owner owner;
  public final
  @NotNull TxMarker txMarker;

  /**
   * Only a display name is needed here; OwnerEx adds the message bus and transaction state.
   */
  public interface Owner {
    @NotNull String getDisplayName();
  }

  /**
   * The isolation level is a plain int that is read and written through the owner.
   */
  public interface TxIsolationOwner extends OwnerEx {
    int getTxIsolation();
    void setTxIsolation(int txIsolation);
  }

  public interface OwnerEx extends Owner, Disposable {
    DataBus.Consuming getMessageBus();
    @NotNull TxMarker getCurrentTx();

    void setAutoCommit(boolean value);
  }

  /**
   * The title is "Owner:" plus the simple name of the class that ReflectionUtil.findCallerClass(2)
   * returns; assertNotNull fails if no class is found.
   */
  public static @NotNull Owner newOwner() {
    String title = "Owner:" + ObjectUtils.assertNotNull(ReflectionUtil.findCallerClass(2)).getSimpleName();
    return new Owner() {
      @Override
      public @NotNull String getDisplayName() {
        return title;
      }
    };
  }

  /**
   * The resulting owner has no transaction of its own: getCurrentTx always returns NONE,
   * setAutoCommit always throws, and dispose does nothing.
   */
  public static @NotNull OwnerEx newOwnerEx(@NotNull Project project) {
    String title = "OwnerEx:" + ObjectUtils.assertNotNull(ReflectionUtil.findCallerClass(2)).getSimpleName();
    OwnerEx o = new OwnerEx() {
      // Inside this anonymous class, this is the new owner, so the broker's bus is filtered for
      // requests of this owner.
      final DataBus.Consuming messageBus = SimpleRequestBroker.newInstance(project, title).filterFor(this);

      @Override
      public DataBus.Consuming getMessageBus() {
        return messageBus;
      }

      @Override
      public @NotNull String getDisplayName() {
        return title;
      }

      @Override
      public @NotNull TxMarker getCurrentTx() {
        return NONE;
      }

      @Override
      public void setAutoCommit(boolean value) {
        throw new UnsupportedOperationException();
      }

      @Override
      public void dispose() {

      }

      @Override
      public String toString() {
        return getDisplayName();
      }
    };

    return o;
  }

  /**
   * For example, true yields AUTO_COMMIT and false yields START_NEW.
   */
  public static @NotNull DataRequest.TxMarker getInitialTxMarker(boolean autoCommit) {
    return autoCommit ? DataRequest.AUTO_COMMIT : DataRequest.START_NEW;
  }

  /**
   * Each call returns a new marker object, even when the same title is passed twice.
   */
  public static @NotNull TxMarker newTxMarker(@NotNull String title, @Nullable Owner owner) {
    return new TxMarker() {
      @Override
      public Owner getOwner() {
        return owner;
      }

      @Override
      public @NotNull String toString() {
        return title;
      }
    };
  }

  public static @NotNull DataRequest newRequest(@NotNull Owner owner, @NotNull TxMarker marker, @NotNull String query) {
    // newConstraints(0, -1, -1) gives offset 1, because a forward offset of 0 becomes 1, plus
    // limit -1 and result set index -1.
    return new QueryRequest(owner, marker, query, newConstraints(0, -1, -1), null);
  }

  /**
   * Uses the owner's current transaction and the default constraints: offset 1, the page size from
   * DatabaseSettings, and result set 0.
   */
  public static @NotNull DataRequest newRequest(@NotNull OwnerEx owner, @NotNull String query) {
    return new QueryRequest(owner, owner.getCurrentTx(), query, newConstraints(), null);
  }


  /**
   * The arguments go to newConstraints in the order (start, forward, pageSize, resultSetIndex), so
   * a backward page starts limit rows before start.
   */
  public static @NotNull DataRequest newRequest(@NotNull OwnerEx owner, @NotNull String query, int start, boolean forward, int pageSize, int resultSetIndex) {
    return new QueryRequest(owner, owner.getCurrentTx(), query, newConstraints(start, forward, pageSize, resultSetIndex), null);
  }

  public static @NotNull DataRequest newRequest(@NotNull Owner owner,
                                               @NotNull TxMarker txMarker,
                                               @NotNull String query,
                                               @NotNull Constraints constraints) {
    return new QueryRequest(owner, txMarker, query, constraints, null);
  }

  /**
   * The mutation factories, like most others here, bind the request to whatever transaction the
   * owner reports at call time.
   */
  public static @NotNull DmlRequest newInsertRequest(@NotNull OwnerEx owner, @NotNull DmlMutationContext context) {
    return new InsertRequest(owner, owner.getCurrentTx(), context);
  }

  public static @NotNull DmlRequest newUpdateRequest(@NotNull OwnerEx owner, @NotNull DmlMutationContext context) {
    return new UpdateRequest(owner, owner.getCurrentTx(), context);
  }

  public static @NotNull DmlRequest newDeleteRequest(@NotNull OwnerEx owner, @NotNull DmlMutationContext context) {
    return new DeleteRequest(owner, owner.getCurrentTx(), context);
  }

  /**
   * The list is copied inside CompositeRequest, so the caller may reuse or change it afterwards.
   */
  public static DataRequest newCompositeRequest(@NotNull OwnerEx owner, @NotNull List<DmlRequest> requests) {
    return new CompositeRequest(owner, owner.getCurrentTx(), requests);
  }

  public static @NotNull DataRequest newTxCommit(@NotNull OwnerEx owner) {
    return new TxRequest(owner, owner.getCurrentTx(), TxCommand.COMMIT);
  }

  public static @NotNull DataRequest newTxRollback(@NotNull OwnerEx owner) {
    return new TxRequest(owner, owner.getCurrentTx(), TxCommand.ROLLBACK);
  }

  /**
   * The owner is taken from the marker itself rather than passed in.
   */
  public static @NotNull DataRequest newTxRollback(@NotNull TxMarker txMarker) {
    return new TxRequest(txMarker.getOwner(), txMarker, TxCommand.ROLLBACK);
  }

  public static @NotNull DataRequest newSchemaSwitchRequest(@NotNull OwnerEx owner, @NotNull SearchPath schema, boolean forced) {
    return new SchemaSwitchRequest(owner, schema, forced);
  }

  /**
   * The context reports no exceptions and runs under NONE, while its request is built with the
   * owner's current transaction and default paging.
   */
  public static @NotNull Context newContext(@NotNull OwnerEx owner,
                                            @Nullable DataProducer producer,
                                            String query) {
    return new Context(producer, newRequest(owner, query), NONE) {
      @Override
      public void reportException(@NotNull Throwable th, Object parameter) {
      }
    };
  }

  public static Constraints newConstraints() {
    // Reads the page size from DatabaseSettings on each call, so a changed setting affects later
    // requests.
    return newConstraints(1, DatabaseSettings.getSettings().getPageSize(), 0);
  }

  /**
   * Always forward, with an empty filter and no sort orders.
   */
  public static Constraints newConstraints(int offset, int limit, int resultSetIndex) {
    return new Constraints(offset, limit, true, "", resultSetIndex, Collections.emptyList());
  }

  public static Constraints newConstraints(int offset, boolean forward, int limit, int resultSetIndex) {
    return new Constraints(offset, limit, forward, "", resultSetIndex, Collections.emptyList());
  }

  protected DataRequest(@NotNull Owner owner, @NotNull TxMarker txMarker) {
    promise = new AsyncPromise<>();
    this.owner = owner;
    this.txMarker = txMarker;
  }

  public @NotNull AsyncPromise<Void> getPromise() {
    return promise;
  }

  public void accept(Visitor visitor) {
    visitor.visitRequest(this);
  }

  /**
   * Data kept for the requests that go together (e.g. the statements of one script run); by default a request keeps its
   * own.
   */
  public @NotNull UserDataHolder getSharedDataHolder() {
    return sharedData;
  }

  /** Called by the auditors when the request starts being processed. */
  public void onStarted() {
  }

  /** Called by the auditors when the request has been processed, successfully or not. */
  public void onFinished() {
  }

  /** Called by the auditors with the error a request met: a message, a throwable, or both. */
  public void onError(@Nullable String message, @Nullable Throwable err) {
  }

  /**
   * Holds paging, filter and sort settings for a query, with the offset already normalized by the
   * constructor.
   */
  public static class Constraints {
    public final int offset;
    public final int limit;

    public final int resultSetNumber;
    public final List<RowSortOrder<String>> orders;
    public final String filter;

    public Constraints(int offset, int limit, boolean forward, String filter, int resultSetNumber, List<RowSortOrder<String>> orders) {
      // Forward offsets keep their value, except that 0 becomes 1. Backward offsets step back one
      // page and are clamped at 0: offset 50 with limit 20 gives 30, and offset 10 with limit 20
      // gives 0.
      this.offset = forward ? offset == 0 ? 1 : offset : Math.max(offset - limit, 0);
      this.limit = limit;
      this.filter = filter;

      this.resultSetNumber = resultSetNumber;
      this.orders = orders;
    }
  }

  public static class QueryRequest extends DataRequest {
    public final String query;
    public final Constraints constraints;
    /**
     * params is stored as given and may be null; none of the factories here pass any.
     */
    public final Object params;

    protected QueryRequest(@NotNull Owner owner, @NotNull TxMarker marker, @NotNull String query, @NotNull Constraints constraints,
                           @Nullable Object params) {
      super(owner, marker);
      this.query = query;
      this.constraints = constraints;
      this.params = params;
    }

    @Override
    public void accept(Visitor visitor) {
      visitor.visitQuery(this);
    }

    @Override
    public String toString() {
      // Prints as the query text, an at sign, and the owner's display name.
      return query + "@" + owner.getDisplayName();
    }
  }

  /**
   * Groups several mutations under one owner and marker; the default visitComposite does not
   * descend into the contained requests.
   */
  public static class CompositeRequest extends DataRequest {
    public final List<DmlRequest> requests;

    CompositeRequest(Owner owner, TxMarker marker, List<DmlRequest> requests) {
      super(owner, marker);
      // Copying into a new list and then wrapping it as immutable keeps the batch fixed after
      // construction.
      this.requests = ContainerUtil.immutableList(ContainerUtil.newArrayList(requests));
    }

    @Override
    public void accept(Visitor visitor) {
      visitor.visitComposite(this);
    }
  }

  /**
   * A cancel request carries no payload besides its owner and that owner's current transaction.
   */
  public static class Cancel extends DataRequest {
    public Cancel(@NotNull OwnerEx owner) {
      super(owner, owner.getCurrentTx());
    }

    @Override
    public void accept(Visitor visitor) {
      visitor.visitCancel(this);
    }
  }

  /**
   * The command is either COMMIT or ROLLBACK, applied to the transaction that the marker
   * identifies.
   */
  public static class TxRequest extends DataRequest {
    public final TxCommand command;

    TxRequest(Owner owner, TxMarker marker, TxCommand command) {
      super(owner, marker);
      this.command = command;
    }

    @Override
    public void accept(Visitor visitor) {
      visitor.visitTx(this);
    }
  }

  public static class SchemaSwitchRequest extends DataRequest {
    public final SearchPath path;
    public final boolean forced;

    /**
     * forced is stored for whoever processes the switch; the marker is the owner's current
     * transaction.
     */
    protected SchemaSwitchRequest(@NotNull OwnerEx owner, @NotNull SearchPath path, boolean forced) {
      super(owner, owner.getCurrentTx());

      this.path = path;
      this.forced = forced;
    }

    @Override
    public void accept(Visitor visitor) {
      visitor.visitSchemaSwitch(this);
    }
  }

  /**
   * Lets a caller run its own code against the connection instead of a described query.
   */
  public static abstract class RawRequest extends DataRequest {
    protected RawRequest(OwnerEx owner) {
      super(owner, owner.getCurrentTx());
    }

    /**
     * Receives the running context and the live connection; any exception it throws propagates to
     * the caller.
     */
    public abstract void processRaw(Context context, DatabaseConnection connection) throws Exception;

    @Override
    public void accept(Visitor visitor) {
      visitor.visitRaw(this);
    }
  }

  /**
   * Stays a query request, but its column and end-of-rows callbacks do nothing, so subclasses see
   * only the other consumer callbacks.
   */
  public static abstract class RawQueryRequest extends IsolatedQueryRequest {
    protected RawQueryRequest(Owner owner, TxMarker txMarker, String query, Constraints constraints) {
      super(owner, txMarker, query, constraints, null);
    }

    @Override
    public void setColumns(@NotNull Context context, int resultSetIndex, Column[] infos, int firstRowNum) {
    }

    @Override
    public void afterLastRowAdded(@NotNull Context context, int total) {
    }
  }

  /**
   * The request is itself the DataConsumer, so the rows it produces go back to the request object.
   */
  public static abstract class IsolatedQueryRequest extends QueryRequest implements DataConsumer {
    protected IsolatedQueryRequest(@NotNull Owner owner, @NotNull TxMarker marker, @NotNull String query, @NotNull Constraints constraints,
                                   @Nullable Object params) {
      super(owner, marker, query, constraints, params);
    }
  }

  public static abstract class ConditionQueryRequest extends RawQueryRequest {
    public final RowQueryData rowQueryData;
    public final DasTable table;

    protected ConditionQueryRequest(@NotNull Owner owner, @NotNull TxMarker txMarker,
                                    @NotNull RowQueryData rowQueryData, @NotNull Constraints constraints, @Nullable DasTable table) {
      // The SQL comes from rowQueryData, and table may be null.
      super(owner, txMarker, rowQueryData.getSql(), constraints);
      this.rowQueryData = rowQueryData;
      this.table = table;
    }
  }

  /**
   * Insert, Update and Delete each reach their own visitor method, which by default falls back to
   * visitDml.
   */
  public static class InsertRequest extends DmlRequest {
    InsertRequest(Owner owner, TxMarker marker, DmlMutationContext context) {
      super(owner, marker, context);
    }

    @Override
    public void accept(Visitor visitor) {
      visitor.visitInsert(this);
    }
  }

  public static class UpdateRequest extends DmlRequest {
    UpdateRequest(Owner owner, TxMarker marker, DmlMutationContext context) {
      super(owner, marker, context);
    }

    @Override
    public void accept(Visitor visitor) {
      visitor.visitUpdate(this);
    }
  }

  public static class DeleteRequest extends DmlRequest {
    DeleteRequest(Owner owner, TxMarker marker, DmlMutationContext context) {
      super(owner, marker, context);
    }

    @Override
    public void accept(Visitor visitor) {
      visitor.visitDelete(this);
    }
  }

  public static abstract class DmlRequest extends DataRequest {
    public final DmlMutationContext context;

    DmlRequest(Owner owner, TxMarker marker, DmlMutationContext context) {
      super(owner, marker);
      this.context = context;
    }

    /**
     * Concrete subclasses override this; it is used only by DmlRequest subclasses that do not.
     */
    @Override
    public void accept(Visitor visitor) {
      visitor.visitDml(this);
    }
  }

  public enum TxCommand {COMMIT, ROLLBACK}

  /**
   * toString is redeclared as NotNull so that every marker has a printable title.
   */
  public interface TxMarker {
    @Nullable Owner getOwner();
    @Override
    @NotNull String toString();
  }

  /**
   * Each default delegates one level up, so a visitor that overrides only visitRequest still
   * receives every kind of request, and one that overrides visitDml also catches inserts, updates
   * and deletes.
   */
  public static abstract class Visitor {
    public void visitRequest(DataRequest r) {}
    public       void visitCancel(Cancel r) { visitRequest(r); }
    public       void visitTx(TxRequest r) { visitRequest(r); }
    public       void visitDml(DmlRequest r) { visitRequest(r); }
    public         void visitInsert(InsertRequest r) { visitDml(r); }
    public         void visitUpdate(UpdateRequest r) { visitDml(r); }
    public         void visitDelete(DeleteRequest r) { visitDml(r); }
    public       void visitComposite(CompositeRequest r) { visitRequest(r); }
    public       void visitRaw(RawRequest r) { visitRequest(r); }
    public       void visitQuery(QueryRequest r) { visitRequest(r); }
    public void visitSchemaSwitch(SchemaSwitchRequest r) { visitRequest(r); }
  }

  public static abstract class Context {
    public final DataProducer producer;
    public final DataRequest request;
    public final TxMarker txMarker;
    /**
     * Holds query text set while the request runs; getQuery reads it for requests that are not
     * plain queries.
     */
    public final AtomicReference<String> query = new AtomicReference<>();

    public Context(@Nullable DataProducer producer, @NotNull DataRequest request, @NotNull TxMarker txMarker) {
      this.producer = producer;
      this.request = request;
      this.txMarker = txMarker;
    }

    /**
     * Each context decides how failures are reported; details may be null.
     */
    public abstract void reportException(@NotNull Throwable th, @Nullable Object details);

    public @NotNull String getQuery() {
        // condition queries keep their effective text in the query reference
        return !(request instanceof ConditionQueryRequest) && request instanceof QueryRequest ? ((QueryRequest)request).query :
               StringUtil.notNullize(query.get());
    }

    /**
     * Returns null by default; subclasses may supply the search path in effect.
     */
    public @Nullable SearchPath getSearchPath() {
      return null;
    }

    @Override
    public String toString() {
      // Prints as the request, the word in, and the transaction marker title.
      return request + " in " + txMarker;
    }
  }

  /**
   * Adds an isolation level to contexts that run inside a transaction.
   */
  public static abstract class TxContext extends Context {
    /**
     * volatile so that a value written on one thread is seen by other threads reading this
     * context.
     */
    public volatile int isolation;

    public TxContext(@Nullable DataProducer producer, @NotNull DataRequest request, @NotNull TxMarker txMarker) {
      super(producer, request, txMarker);
    }
  }
}
