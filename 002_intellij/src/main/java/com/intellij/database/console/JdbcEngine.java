/*
 * Runs data requests from the database console and data grid over a JDBC connection and streams
 * the results back. It handles queries, row edits, transaction commands, schema switches and raw
 * requests, and it reports progress, warnings and errors through a data auditor. Each visit method
 * hands its work to submitRequest. That work gets a connection from getConnection, which rebuilds
 * and prepares the connection whenever the current one is not ready. The engine keeps a
 * transaction marker, a cached search path and an IDLE/RUNNING/STREAMING/CANCELED state, and
 * cancellation acts on that state. Row edits become parameterized SQL, identical statements are
 * merged, and they run under guards that roll back when update counts differ from the expected
 * ones.
 */
package com.intellij.database.console;

import com.intellij.concurrency.ConcurrentCollectionFactory;
import com.intellij.database.DataBus;
import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.DatabaseConnectionManager;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.datagrid.AutoValueDescriptor;
import com.intellij.database.datagrid.AutoValueDescriptor.DelegateDescriptor;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataConsumer.Column;
import com.intellij.database.datagrid.DataConsumer.Row;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.DataRequest.CompositeRequest;
import com.intellij.database.datagrid.DataRequest.ConditionQueryRequest;
import com.intellij.database.datagrid.DataRequest.Constraints;
import com.intellij.database.datagrid.DataRequest.Context;
import com.intellij.database.datagrid.DataRequest.DeleteRequest;
import com.intellij.database.datagrid.DataRequest.DmlRequest;
import com.intellij.database.datagrid.DataRequest.InsertRequest;
import com.intellij.database.datagrid.DataRequest.IsolatedQueryRequest;
import com.intellij.database.datagrid.DataRequest.QueryRequest;
import com.intellij.database.datagrid.DataRequest.SchemaSwitchRequest;
import com.intellij.database.datagrid.DataRequest.TxCommand;
import com.intellij.database.datagrid.DataRequest.TxContext;
import com.intellij.database.datagrid.DataRequest.TxIsolationOwner;
import com.intellij.database.datagrid.DataRequest.TxMarker;
import com.intellij.database.datagrid.DataRequest.TxRequest;
import com.intellij.database.datagrid.DataRequest.UpdateRequest;
import com.intellij.database.datagrid.DataRequest.Visitor;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.datagrid.mutating.ColumnQueryData;
import com.intellij.database.datagrid.mutating.QueryData;
import com.intellij.database.datagrid.mutating.RowMutation;
import com.intellij.database.datagrid.mutating.RowQueryData;
import com.intellij.database.datagrid.mutating.RowUpdateData;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.extractors.ExtractorsUtil;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.remote.jdbc.RemoteConnection;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.remote.jdbc.RemoteSavepoint;
import com.intellij.database.remote.jdbc.RemoteStatement;
import com.intellij.database.run.ConsoleDataRequest;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.database.run.ReservedCellValue;
import com.intellij.database.run.actions.TransactionAction;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.GuardedRef;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.database.vfs.SearchPath;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.rmi.RemoteUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.ThrowableNotNullFunction;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.util.Alarm;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SingleAlarm;
import com.intellij.util.TimeoutUtil;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.IntArrayList;
import com.intellij.util.containers.JBIterable;

import gnu.trove.TObjectHashingStrategy;
import gnu.trove.TObjectIntHashMap;

import java.io.EOFException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.DatabaseMessages.message;
import static com.intellij.database.dataSource.url.JdbcUrlParserUtil.isDatabaseBounded;
import static com.intellij.database.dataSource.url.JdbcUrlParserUtil.outOfBounds;
import static com.intellij.database.datagrid.DataRequest.AUTO_COMMIT;
import static com.intellij.database.datagrid.DataRequest.NONE;
import static com.intellij.database.datagrid.DataRequest.START_NEW;
import static com.intellij.database.datagrid.DataRequest.getInitialTxMarker;
import static com.intellij.database.datagrid.DataRequest.newTxMarker;
import static com.intellij.database.datagrid.DataRequest.newTxRollback;
import static com.intellij.database.util.DbImplUtil.composeWhereConditionWithParameters;
import static com.intellij.database.util.DbImplUtil.createBuilderForExec;
import static com.intellij.database.util.DbImplUtil.createSelectAllQuery;
import static com.intellij.database.util.DbImplUtil.findFreeAlias;
import static com.intellij.database.util.DbImplUtil.getRdbms;
import static com.intellij.database.util.DbImplUtil.getWhereClauseColumns;
import static com.intellij.database.util.DbImplUtil.isPageSizeUnlimited;
import static com.intellij.database.util.DbImplUtil.setStatementParameter;
import static com.intellij.database.util.DbImplUtil.wrapSelectQuery;
import static com.intellij.database.util.JdbcUtil.getLongMessage;
import static com.intellij.database.util.JdbcUtil.getMessage;
import static com.intellij.database.util.JdbcUtil.getMessagePrefix;
import static com.intellij.openapi.util.text.StringUtil.contains;
import static com.intellij.openapi.util.text.StringUtil.indexOf;
import static com.intellij.openapi.util.text.StringUtil.isNotEmpty;
import static com.intellij.openapi.util.text.StringUtil.startsWithIgnoreCase;
import static com.intellij.openapi.util.text.StringUtil.trimTrailing;
import static com.intellij.util.ExceptionUtil.getRootCause;
import static com.intellij.util.ExceptionUtil.getUserStackTrace;
import static com.intellij.util.ObjectUtils.notNull;
import static com.intellij.util.containers.ContainerUtil.emptyList;
import static com.intellij.util.containers.ContainerUtil.immutableList;
import static com.intellij.util.containers.ContainerUtil.newArrayList;
import static com.intellij.util.containers.ContainerUtil.newArrayListWithCapacity;
import static com.intellij.util.containers.JBIterable.from;
import static java.util.Arrays.asList;

/**
 * The engine relies on submitRequest, getRequestContext, getDataAuditor and getDataConsumer from
 * its supertypes. Every request context it builds is a MyContext, and several casts below depend
 * on that.
 */
public class JdbcEngine extends AbstractEngine implements DataProducer {
  private static final Logger LOG = Logger.getInstance(JdbcEngine.class);

  /**
   * Two RowQueryData count as equal when their column data lists are equal; the SQL text and the
   * row are ignored. mergedQueryData uses this to count how many mutations produce the same
   * parameters, so one statement can run with a matching expected update count.
   */
  private static final TObjectHashingStrategy<RowQueryData> QUERY_DATA_HASHING_STRATEGY = new TObjectHashingStrategy<RowQueryData>() {
    @Override
    public int computeHashCode(RowQueryData object) {
      return Comparing.hashcode(object.getColumnsData());
    }

    @Override
    public boolean equals(RowQueryData o1, RowQueryData o2) {
      return Comparing.equal(o1.getColumnsData(), o2.getColumnsData());
    }
  };
  /**
   * Maps each engine, by identity, to the statement it is running right now.
   * changeCurrentStatement adds and removes entries as statements open and close. openStatement
   * and openPreparedStatement throw an AssertionError if an entry already exists, so an engine
   * runs at most one registered statement at a time. cancelPendingRequests and printAllWarnings
   * read this map from other threads.
   */
  private static final Map<JdbcEngine, Statement> ourPendingStatements = ConcurrentCollectionFactory.createMap(ContainerUtil.identityStrategy());
  /**
   * Runs printAllWarnings on a pooled thread one second after each request. The alarm is tied to
   * the application's lifetime, not to any single engine.
   */
  private static final SingleAlarm ourPendingStatementsAlarm = new SingleAlarm(JdbcEngine::printAllWarnings, 1000, Alarm.ThreadToUse.POOLED_THREAD, ApplicationManager.getApplication());

  private final JdbcDriverManager myDriverManager;
  private final LocalDataSource myDataSource;
  /**
   * Creates the connection. It is also the lock that getConnection holds while it swaps
   * connections.
   */
  private final ThrowableComputable<GuardedRef<DatabaseConnection>, Exception> myConnectionFactory;
  /**
   * Volatile because terminate and cancellation read it from threads other than the one executing
   * requests.
   */
  private volatile GuardedRef<DatabaseConnection> myConnection;
  /**
   * Holds AUTO_COMMIT, START_NEW, NONE, or a marker made by newTxMarker that has an owner. A
   * non-null owner means an open transaction that only requests carrying this same marker may use.
   */
  private TxMarker myTxMarker;
  private ConsoleRunConfiguration myConfiguration;
  /**
   * Moves to RUNNING when a statement is registered, to STREAMING once results are being read, to
   * CANCELED on cancellation, and back to IDLE when the statement closes.
   */
  private final AtomicReference<State> myState = new AtomicReference<>(State.IDLE);
  /**
   * The last known search path. It is set by schema switches and by loading it from the
   * connection, and getCurrentNamespace reads it when choosing where new connections point.
   */
  private volatile SearchPath mySearchPath;
  /**
   * myDialect and myFamilyId are assigned only in getConnection when a connection is rebuilt. Code
   * that reads them assumes a connection has already been requested.
   */
  private DatabaseDialectEx myDialect;
  private DatabaseFamilyId myFamilyId;

  public JdbcEngine(@NotNull Project project,
                    @NotNull DataBus.Producing messageBus,
                    @NotNull LocalDataSource dataSource,
                    @Nullable ConsoleRunConfiguration configuration) {
    // Uses the data source's own auto-commit setting to choose the initial transaction marker.
    this(project, messageBus, dataSource, configuration, dataSource.isAutoCommit());
  }

  public JdbcEngine(@NotNull Project project,
                    @NotNull DataBus.Producing messageBus,
                    @NotNull LocalDataSource dataSource,
                    @Nullable ConsoleRunConfiguration configuration,
                    boolean autoCommit) {
    super(project, messageBus);
    myDataSource = dataSource;
    myDriverManager = JdbcDriverManager.getDriverManager(project);
    myConfiguration = configuration;
    // With no configuration given, the default run configuration is looked up on the first connect
    // and stored in myConfiguration, so isStarted and terminate see the one actually used.
    myConnectionFactory = configuration == null ? () -> {
      myConfiguration = myDriverManager.getDefaultRunConfiguration(myDataSource);
      return createConnection();
    } : this::createConnection;
    myTxMarker = getInitialTxMarker(autoCommit);
  }

  @Nullable
  private GuardedRef<DatabaseConnection> createConnection() throws SQLException {
    ObjectPath currentNamespace = getCurrentNamespace();
    GuardedRef<DatabaseConnection> connection = DatabaseConnectionManager.getInstance().build(getProject(), myDataSource)
      .setRunConfiguration(myConfiguration)
      .setDestination(currentNamespace)
      .create();
    if (connection != null) {
      String dest = "";
      // This is a reference comparison: the manager handed back a connection point other than the
      // data source object.
      if (connection.get().getConnectionPoint() != myDataSource) {
        DatabaseDriver driver = myDataSource.getDatabaseDriver();
        DatabaseDriver.Bounds bounds = driver == null ? null : driver.getConnectionBounds();
        String bounded = bounds != null ? JdbcUrlParserUtil.getObjectItem(currentNamespace, bounds.boundTo) : null;
        if (isNotEmpty(bounded)) dest = " to " + bounded;
      }
      getDataAuditor().print(getRequestContext(), "Connected" + dest);
    }
    return connection;
  }

  @Nullable
  public DatabaseConnection getCurrentConnection() {
    return myConnection == null ? null : myConnection.get();
  }

  @Nullable
  public DatabaseConnection getConnection() throws Exception {
    return getConnection(true);
  }

  @Nullable
  public SearchPath requestSearchPath() {
    try {
      DatabaseConnection connection = getCurrentConnection();
      setSearchPath(connection == null ? null : myDialect.tryToLoadSearchPath(myDataSource, connection));
      return mySearchPath;
    }
    catch (Exception e) {
      LOG.warn(getErrorMessage(e, myDataSource.getName(), DatabaseFamilyId.forDataSource(myDataSource)));
      return mySearchPath;
    }
  }

  @Nullable
  public SearchPath getSearchPath() {
    return mySearchPath;
  }

  /**
   * Besides caching the path, this copies it into the active MyContext so that
   * context.getSearchPath matches. A null path is cached but never pushed into the context.
   */
  void setSearchPath(@Nullable SearchPath searchPath) {
    mySearchPath = searchPath;
    Context context = getRequestContextIfAny();
    if (context != null && mySearchPath != null) {
      ((MyContext)context).searchPath = mySearchPath;
    }
  }

  @Nullable
  private DatabaseConnection getConnection(boolean setCurrentSchema) throws Exception {
    DatabaseConnection connection = getCurrentConnection();
    boolean freshConnection = false;
    if (!isConnectionReady(connection)) {
      synchronized (myConnectionFactory) {
        releaseConnection();
        GuardedRef<DatabaseConnection> ref = myConnectionFactory.compute();
        myConnection = ref;
        connection = ref == null ? null : ref.get();
        freshConnection = true;
      }
      myFamilyId = DatabaseFamilyId.forDataSource(myDataSource);
      // Falls back to GenericDialect when no dialect can be guessed for the family, so myDialect
      // is never null after a connection attempt.
      myDialect = ObjectUtils.notNull(DbImplUtil.guessDatabaseDialect(myFamilyId), GenericDialect.INSTANCE);
    }
    if (!isConnectionReady(connection)) {
      releaseConnection();
      myConnection = null;
      connection = null;
    }
    if (connection == null) {
      getDataAuditor().error(getRequestContext(), "Connection failed", null);
    }
    else {
      // Prepares even a reused connection, so auto-commit, isolation and read-only state follow
      // the current request's marker.
      prepareConnection(connection, setCurrentSchema && freshConnection);
    }
    return connection;
  }

  @Override
  public boolean cancelPendingRequests() {
    super.cancelPendingRequests();
    Context context = getRequestContextIfAny();
    if (context == null) return false;
    if (myState.compareAndSet(State.STREAMING, State.CANCELED)) {
      getDataAuditor().print(context, "Cancelling...");
      return true;
    }
    if (myState.compareAndSet(State.RUNNING, State.CANCELED)) {
      Statement statement = ourPendingStatements.get(this);
      // A RUNNING state with no registered statement still counts as cancelled: checkCanceled will
      // stop the next step.
      if (statement == null) return true;
      AppExecutorUtil.getAppExecutorService().submit(() -> {
        if (getRequestContextIfAny() != context) return;
        TimeoutUtil.sleep(500);
        if (getRequestContextIfAny() != context) return;
        getDataAuditor().print(context, "Cancelling...");
        try {
          statement.cancel();
        }
        catch (Throwable ex) {
          context.reportException(ex, null);
        }
      });
      return true;
    }
    return false;
  }

  private boolean completeTransaction(TxRequest r) throws Exception {
    // With no owned transaction or no connection there is nothing to commit or roll back, so
    // completion is reported straight away and the request succeeds.
    if (myTxMarker.getOwner() == null || getCurrentConnection() == null) {
      getDataAuditor().txCompleted(getRequestContext(), r.command == TxCommand.COMMIT);
      return true;
    }
    DatabaseConnection connection = getConnection();
    if (connection == null || !isConnectionReady(connection)) return false;
    // The commit or rollback happens only on a non-auto-commit connection that has an owned
    // transaction; otherwise the call changes nothing on the server.
    boolean autoCommit = connection.getAutoCommit();
    try {
      if (!autoCommit && myTxMarker.getOwner() != null) {
        if (r.command == TxCommand.COMMIT) connection.commit();
        else connection.rollback();
        getDataAuditor().txCompleted(getRequestContext(), r.command == TxCommand.COMMIT);
      }
    }
    finally {
      // Clearing the marker to NONE makes the next createRequestContext compute a fresh initial
      // marker, even when commit or rollback threw.
      myTxMarker = NONE;
      printWarnings(connection);
    }
    return true;
  }

  public LocalDataSource getDataSource() {
    return myDataSource;
  }

  public boolean isStarted() {
    // Checks whether the driver manager still lists this engine's run configuration as active for
    // the data source.
    return myDriverManager.getActiveConfigurations(myDataSource).contains(myConfiguration);
  }

  @Override
  public void terminate() {
    super.terminate();
    GuardedRef<DatabaseConnection> connection = myConnection;
    ConsoleRunConfiguration configuration = myConfiguration;
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      if (connection != null) connection.close();
      myDriverManager.releaseDriver(myDataSource, configuration);
    });
    myConnection = null;
  }

  @Override
  public void visitQuery(@NotNull QueryRequest r) {
    // Condition requests build their SELECT from row data with bound parameters. Other queries run
    // their text as given.
    submitRequest(r, () -> r instanceof ConditionQueryRequest ? executeConditionQueryRequest((ConditionQueryRequest)r) : executeQueryRequest(r));
  }

  @Override
  public void visitUpdate(@NotNull UpdateRequest r) {
    // The update SQL is built on the calling thread before submission. Only the execution runs
    // inside submitRequest.
    executeUpdateStatement(r, ContainerUtil.list(buildDataForUpdate(r)));
  }

  @Override
  public void visitInsert(@NotNull InsertRequest r) {
    executeUpdateStatement(r, ContainerUtil.list(buildDataForInsert(r)));
  }

  @Override
  public void visitDelete(@NotNull DeleteRequest r) {
    executeUpdateStatement(r, ContainerUtil.list(buildDataForDelete(r)));
  }

  @Override
  public void visitComposite(CompositeRequest r) {
    List<QueryData> infos = ContainerUtil.newArrayList();
    for (DmlRequest request : r.requests) {
      request.accept(new Visitor() {
        @Override
        public void visitInsert(InsertRequest r) {
          infos.add(buildDataForInsert(r));
        }

        @Override
        public void visitUpdate(UpdateRequest r) {
          infos.add(buildDataForUpdate(r));
        }

        @Override
        public void visitDelete(DeleteRequest r) {
          infos.add(buildDataForDelete(r));
        }
      });
    }
    executeUpdateStatement(r, infos);
  }

  @Override
  public void visitTx(TxRequest r) {
    submitRequest(r, () -> completeTransaction(r));
  }

  @Override
  public void visitSchemaSwitch(@NotNull SchemaSwitchRequest r) {
    submitRequest(r, () -> {
      DatabaseConnection prevConnection;
      DatabaseConnection connection = prevConnection = getCurrentConnection();
      boolean reconnect = willReconnect(r.path.getCurrent());
      if (!r.forced && reconnect && connection != null) return false;
      if (reconnect && connection != null) {
        releaseConnection();
      }
      if (connection == null && !r.forced) {
        setSearchPath(r.path);
        return true;
      }
      if (reconnect) {
        setSearchPath(r.path);
        connection = getConnection(true);
        return connection != null;
      }
      connection = getConnection(false);
      // A reset to the database default is allowed only when getConnection returned the same
      // connection that existed before, not a newly created one.
      return connection != null && performSchemaSwitch(connection, r.path, r, prevConnection == connection);
    });
  }

  @Override
  public void visitRaw(final DataRequest.RawRequest r) {
    submitRequest(r, () -> {
      DatabaseConnection connection = getConnection();
      if (connection != null) {
        try {
          getDataAuditor().requestStarted(getRequestContext());
          try {
            r.processRaw(getRequestContext(), connection);
          }
          catch (ProcessCanceledException e) { /*ignore*/ }
          catch (final Throwable ex) {
            getRequestContext().reportException(ex, null);
          }
          finally {
            printWarnings(connection);
          }
        }
        finally {
          getDataAuditor().requestFinished(getRequestContext());
        }
        return true;
      }
      return false;
    });
  }

  @NotNull
  @Override
  protected Context createRequestContext(@NotNull DataRequest request) {
    boolean startedTransaction = false;
    if (!isConnectionReady(getCurrentConnection()) || myTxMarker == NONE) {
      // Passes true only when the old marker was AUTO_COMMIT or NONE, so a START_NEW or owned
      // transaction mode survives a reconnect.
      myTxMarker = getInitialTxMarker(myTxMarker == AUTO_COMMIT || myTxMarker == NONE);
    }
    // Evaluated against the marker as it stands before any new transaction is opened below.
    boolean ownerFailed = myTxMarker.getOwner() != null && myTxMarker != request.txMarker;
    if (!ownerFailed && !(request instanceof TxRequest) && (request.txMarker == START_NEW || myTxMarker == START_NEW)) {
      startedTransaction = true;
      TxMarker marker = myTxMarker = newTxMarker("@" + request.owner.getDisplayName(), request.owner);
      if (marker.getOwner() instanceof Disposable) {
        // Disposing the owner submits a rollback of this exact marker, unless the engine itself is
        // already disposed.
        Disposer.register((Disposable)request.owner, new Disposable() {
          @Override
          public void dispose() {
            if (isDisposed()) return;
            processRequest(newTxRollback(marker));
          }
        });
      }
    }
    Context context = new MyContext(this, request, startedTransaction);
    if (ownerFailed) {
      ExecutionException th = new ExecutionException("locked by transaction: " + myTxMarker);
      context.reportException(th, null);
      throw new ProcessCanceledException(th);
    }
    return context;
  }

  /**
   * Runs one query from start to finish. It gets a connection, sets up a guard that can undo
   * partial effects, creates the statement through statementCreator (which registers it and moves
   * to RUNNING), and caps rows for paged table queries. It then walks every result set and update
   * count the statement yields, in JDBC order. Success frees the guard; any failure, cancellation
   * included, is reported and rolls back through the guard. Every path closes the statement.
   */
  private boolean executeQueryInner(@NotNull QueryRequest r, @NotNull String queryText,
                                    @NotNull ThrowableNotNullFunction<DatabaseConnection, Statement, Exception> statementCreator)
      throws Exception {
    final DatabaseConnection connection = getConnection();
    if (connection == null) return false;
    ValidConnectionStateGuard connectionGuard = createConnectionGuard(connection);
    Statement statement = null;
    Constraints constraints = r.constraints;
    try {
      statement = statementCreator.fun(connection);
      int maxRows = -1;
      // A row cap applies only to pages that start at a non-negative offset with a bounded limit;
      // last-page requests (negative offsets) are never capped.
      if (constraints.offset >= 0 && !isPageSizeUnlimited(constraints.limit)) {
        Object type = null;
        try {
          LocalDataSource dataSource = getDataSource();
          type = r instanceof ConsoleDataRequest ? ((ConsoleDataRequest)r).resultType
                                                 : DbSqlUtil.parseQueryType(getProject(), DbSqlUtil.getSqlDialect(dataSource),
                                                                            DbSqlUtil.findAnyContext(getProject(), dataSource, getCurrentNamespace()),
                                                                            queryText, null);
        }
        catch (Exception e) {
          LOG.warn(e);
        }
        if (type instanceof SqlTableType) {
          // One row past the page lets the reader tell whether more rows exist. For example,
          // offset 0 and limit 500 give maxRows 501.
          maxRows = constraints.offset + constraints.limit + 1;
          statement.setMaxRows(maxRows);
          requestSearchPath();
        }
      }
      int maxAllowedChunkSize = maxRows < 0 ? Integer.MAX_VALUE : maxRows;
      int defaultPrefetchSize = DatabaseSettings.getSettings().getPrefetchSize();
      // The fetch chunk is a tenth of the limit, or the prefetch setting if that is larger, and
      // the setting defaults to 100 when it is zero or negative. It never exceeds maxRows. For
      // example, limit 5000 with prefetch 100 gives 500; limit 500 with maxRows 501 gives 100.
      final int chunkSize = Math.min(maxAllowedChunkSize, Math.max(constraints.limit / 10, defaultPrefetchSize <= 0 ? 100 : defaultPrefetchSize));
      configurePreFetchSize(statement, chunkSize);
      try {
        Ref<ResultSet> resultSetRef = Ref.create();
        boolean resultSetHere = statement instanceof PreparedStatement ? executePreparedStatement((PreparedStatement)statement, resultSetRef)
                                                                       : executeStatement(statement, resultSetRef, r, queryText);
        // compareAndSet ensures a cancellation that already set CANCELED is not overwritten by
        // STREAMING.
        myState.compareAndSet(State.RUNNING, State.STREAMING);
        ResultSet resultSet = resultSetRef.get();
        int updateCount = getUpdateCountSafe(statement);
        int resultSetIndex = 0;
        int maxResultSetIndex = Registry.intValue("database.result.set.limit");
        do {
          checkCanceled();
          // Asks the statement for a result set when the last call said one is there, or when no
          // update count is pending. On the first pass the result set may already be present from
          // executeQuery.
          if ((updateCount == -1 || resultSetHere) && resultSet == null) {
            resultSet = statement.getResultSet();
          }
          if (resultSet != null) {
            resultSetIndex++;
            // A resultSetNumber of zero or less means every result set is wanted. Otherwise only
            // the result set with that 1-based position is printed.
            if (r.constraints.resultSetNumber <= 0 || r.constraints.resultSetNumber == resultSetIndex) {
              if (resultSetIndex > maxResultSetIndex) {
                // The error is printed once, at the first result set past the limit. Later ones
                // are counted but skipped.
                if (resultSetIndex == maxResultSetIndex + 1) {
                  getDataAuditor().error(getRequestContext(), "The maximum number of result sets per query is reached (" +
                                                              maxResultSetIndex + ").", null);
                }
              }
              else {
                checkCanceled();
                final int[] rowCount = {0};
                try {
                  getDataAuditor().fetchStarted(getRequestContext(), resultSetIndex);
                  printResultSet(resultSet, resultSetIndex, constraints.offset, constraints.limit, chunkSize, rowCount);
                }
                finally {
                  // Runs even when printing throws, so the auditor always receives the final row
                  // count for that result set.
                  getDataAuditor().fetchFinished(getRequestContext(), resultSetIndex, rowCount[0]);
                  printWarnings(resultSet);
                }
              }
            }
          }
          else {
            getDataAuditor().updateCountReceived(getRequestContext(), updateCount);
          }
          // Clearing it forces the next iteration to fetch the next result set from the statement.
          resultSet = null;
          resultSetHere = statement.getMoreResults();
          updateCount = getUpdateCountSafe(statement);
        } while (resultSetHere || updateCount != -1);
        printWarnings(statement);

        if (resultSetIndex > maxResultSetIndex) {
          getDataAuditor().warn(getRequestContext(), "The query yielded " + resultSetIndex + " result sets, only " + maxResultSetIndex +
                                                     " were retrieved.");
        }
      } catch (Exception e) {
        printWarnings(statement);
        throw e;
      }
      // Success releases any savepoint without rolling back.
      connectionGuard.free(true);
      return true;
    }
    catch (Throwable e) {
      // ProcessCanceledException from checkCanceled lands here too. handleException prints nothing
      // for it, but the guard still rolls back.
      getRequestContext().reportException(e, queryText);
      try {
        connectionGuard.free(false);
      }
      catch (Exception e1) { /*ignore*/ }
    }
    finally {
      closeStatement(statement);
      printWarnings(connection);
    }
    return false;
  }

  @NotNull
  private ValidConnectionStateGuard createConnectionGuard(@NotNull DatabaseConnection connection) throws SQLException {
    return connection.getAutoCommit() ? new ValidConnectionStateGuard.Inactive() :
           myFamilyId.isRedshift() ? new ValidConnectionStateGuard.Rollback(connection) :
           new ValidConnectionStateGuard.RollbackToSavepoint(connection);
  }

  /**
   * Offsets 0 and 1 both begin at the first row and need no scrolling. Any other offset, including
   * negative last-page offsets, asks for a scrollable result set; for example, offset 101 returns
   * true.
   */
  private static boolean willScrollResultSet(Constraints constraints) {
    return constraints.offset != 0 && constraints.offset != 1;
  }

  /**
   * executeQuery always targets a result set, so the return value only reports whether the driver
   * actually returned one.
   */
  private static boolean executePreparedStatement(@NotNull PreparedStatement statement,
                                                  @NotNull Ref<ResultSet> ref) throws SQLException {
    ref.set(statement.executeQuery());
    return !ref.isNull();
  }

  /**
   * Console requests already known to return a table use executeQuery. Everything else uses
   * execute, whose boolean says whether the first result is a result set.
   */
  private static boolean executeStatement(@NotNull Statement statement,
                                          @NotNull Ref<ResultSet> ref,
                                          @NotNull DataRequest r,
                                          @NotNull String queryText) throws SQLException {
    if (r instanceof ConsoleDataRequest && ((ConsoleDataRequest)r).resultType instanceof SqlTableType) {
      ref.set(statement.executeQuery(queryText));
      return !ref.isNull();
    }
    return statement.execute(queryText);
  }

  @Nullable
  public ObjectPath getCurrentNamespace() {
    return SearchPath.getCurrent(mySearchPath);
  }

  /**
   * MySQL gets Integer.MIN_VALUE, which MySQL Connector/J treats as row-by-row streaming; other
   * drivers get the chunk size. A driver that rejects the hint only causes a logged warning.
   */
  private void configurePreFetchSize(Statement statement, int chunkSize) {
    try {
      if (myFamilyId.isMysql()) {
        statement.setFetchSize(Integer.MIN_VALUE);
      }
      else {
        statement.setFetchSize(chunkSize);
      }
    }
    catch (SQLException e) {
      LOG.warn(e);
    }
  }

  /**
   * Any failure becomes -1, which the result loop reads as "no more update counts".
   */
  public static int getUpdateCountSafe(@NotNull Statement statement) {
    try {
      return statement.getUpdateCount();
    }
    catch (Exception ignored) {
      return -1;
    }
  }

  /**
   * The three overloads reach the warnings of a connection, statement or result set through their
   * remote proxies. Null inputs are ignored.
   */
  private void printWarnings(@Nullable DatabaseConnection connection) {
    if (connection == null) return;
    printWarnings(() -> RemoteUtil.castToRemoteNotNull(connection.getJdbcConnection(), RemoteConnection.class).getAllWarnings());
  }

  private void printWarnings(@Nullable Statement statement) {
    if (statement == null) return;
    printWarnings(() -> RemoteUtil.castToRemoteNotNull(statement, RemoteStatement.class).getAllWarnings());
  }

  private void printWarnings(@Nullable ResultSet resultSet) {
    if (resultSet == null) return;
    printWarnings(() -> RemoteUtil.castToRemoteNotNull(resultSet, RemoteResultSet.class).getAllWarnings());
  }

  /**
   * Each warning goes to the auditor as its long message. Any failure, including a proxy of the
   * wrong kind, is dropped silently.
   */
  private void printWarnings(@NotNull ThrowableComputable<List<SQLWarning>, Throwable> producer) {
    try {
      List<SQLWarning> warnings = producer.compute();
      for (SQLWarning throwables : warnings) {
        getDataAuditor().warn(getRequestContext(), getLongMessage(throwables));
      }
    }
    catch (Throwable e) { /*ignore*/ }
  }

  /**
   * The alarm callback. For every engine still RUNNING against Redshift, PostgreSQL or SQL Server,
   * it prints the warnings of the statement in flight, so server notices appear while a long
   * statement runs. It schedules itself again for as long as any statement is registered.
   */
  private static void printAllWarnings() {
    for (JdbcEngine engine : ourPendingStatements.keySet()) {
      if (engine.myState.get() != State.RUNNING) continue;
      DatabaseFamilyId familyId = engine.myFamilyId;
      if (familyId != DatabaseFamilyId.REDSHIFT && familyId != DatabaseFamilyId.POSTGRES && familyId != DatabaseFamilyId.MSSQL) continue;
      Statement statement = ourPendingStatements.get(engine);
      if (statement == null) continue;
      try {
        engine.printWarnings(statement);
      }
      catch (Throwable e) { /*ignore*/ }
    }
    if (!ourPendingStatements.isEmpty()) ourPendingStatementsAlarm.cancelAndRequest();
  }

  /**
   * Registering a statement moves the engine to RUNNING. Passing null unregisters it and resets
   * the state to IDLE, which also clears a CANCELED state. Either way the warning alarm is
   * scheduled.
   */
  private void changeCurrentStatement(@Nullable Statement oldValue, @Nullable Statement newValue) {
    if (newValue == null) {
      ourPendingStatements.remove(this);
      myState.set(State.IDLE);
    }
    else {
      ourPendingStatements.put(this, newValue);
      myState.set(State.RUNNING);
    }
    ourPendingStatementsAlarm.request();
  }

  /**
   * For MySQL the connection is probed with isValid and a 20-second timeout; for other families
   * the only check is that it is not closed. Any exception counts as not ready.
   */
  private boolean isConnectionReady(@Nullable DatabaseConnection connection) {
    if (connection == null) return false;
    try {
      if (myFamilyId.isMysql()) {
        return connection.getJdbcConnection().isValid(20);
      }
      else {
        return !connection.getJdbcConnection().isClosed();
      }
    }
    catch (Exception e) {
      // ignore
    }
    return false;
  }

  /**
   * Matches auto-commit to the marker, applies the requested isolation, and sets read-only from
   * the data source, but only in auto-commit mode. When no search path is known, it loads one from
   * the server. When setCurrentSchema is set and a path is known, it switches schema, provided the
   * data source supports dynamic switching.
   */
  private void prepareConnection(@NotNull DatabaseConnection connection, boolean setCurrentSchema) throws Exception {
    boolean autoCommit = myTxMarker == AUTO_COMMIT;
    if (connection.getAutoCommit() != autoCommit) connection.setAutoCommit(autoCommit);
    setTxIsolation(connection);
    try {
      if (autoCommit) {
        connection.setReadOnly(myDataSource.isReadOnly());
      }
    }
    catch (Exception e) {
      LOG.warn(e);
    }

    SearchPath schema = mySearchPath;
    if (!setCurrentSchema || schema == null) {
      if (schema == null) requestSearchPath();
      return;
    }
    if (DbImplUtil.supportsDynamicSchemaSwitching(myDataSource)) {
      Context context = getRequestContextIfAny();
      // When the active request is a schema switch, passing it makes the switch explicit, so
      // errors are reported through the request rather than only printed.
      SchemaSwitchRequest request = ObjectUtils.tryCast(context != null ? context.request : null, SchemaSwitchRequest.class);
      performSchemaSwitch(connection, schema, request, false);
    }
  }

  /**
   * Changes isolation only when the family supports levels, a request is active, its owner
   * supplies an isolation, and shouldChangeIsolation agrees.
   */
  private void setTxIsolation(@NotNull DatabaseConnection dbConnection) throws SQLException {
    Context context = getRequestContextIfAny();
    if (!TransactionAction.TxIsolation.levelsSupported(myFamilyId) || context == null) return;

    TxIsolationOwner owner = ObjectUtils.tryCast(context.request.owner, TxIsolationOwner.class);
    if (owner == null || !shouldChangeIsolation(dbConnection, owner, context)) return;

    dbConnection.getJdbcConnection().setTransactionIsolation(owner.getTxIsolation());
  }

  /**
   * After each update or statement, records the connection's current isolation level in the
   * request's TxContext. It does so only when the family supports levels and the database supports
   * transactions; failures are logged.
   */
  private void storeTxIsolation(@NotNull DatabaseConnection connection) {
    if (!TransactionAction.TxIsolation.levelsSupported(myFamilyId)) return;

    Connection jdbcConnection = connection.getJdbcConnection();

    Context context = getRequestContextIfAny();
    if (context == null) return;

    try {
      if (!connection.getMetaData().supportsTransactions()) return;
      int isolation = jdbcConnection.getTransactionIsolation();
      ObjectUtils.consumeIfCast(context, TxContext.class, txContext -> txContext.isolation = isolation);
    }
    catch (SQLException e) {
      LOG.warn(e);
    }
  }

  /**
   * All conditions must hold. The database supports transactions; the request is in auto-commit or
   * starts a new transaction, so an open transaction is never altered; the owner asks for a
   * non-default level; the level is supported, a check Sybase skips; and the level differs from
   * the current one.
   */
  private boolean shouldChangeIsolation(@NotNull DatabaseConnection connection,
                                        @NotNull TxIsolationOwner owner,
                                        @NotNull Context context) throws SQLException {
    DatabaseMetaData data = connection.getMetaData();
    Connection jdbcConnection = connection.getJdbcConnection();

    int ownerIsolation = owner.getTxIsolation();

    return data.supportsTransactions() &&
           (context.request.txMarker == AUTO_COMMIT || context.request.txMarker == START_NEW) &&
           ownerIsolation != TransactionAction.TxIsolation.DEFAULT.getIsolation() &&
           (myFamilyId.isSybase() || data.supportsTransactionIsolationLevel(ownerIsolation)) &&
           jdbcConnection.getTransactionIsolation() != ownerIsolation;
  }

  /**
   * Gets the switch SQL from the dialect. When there is none, a reset is allowed, the target is a
   * database, and the connection point is bound to a database, it uses the dialect's reset SQL
   * instead. No SQL means failure. After a successful set the requested path is cached as is;
   * after a reset the actual path is read back from the server.
   */
  private boolean performSchemaSwitch(@NotNull DatabaseConnection connection,
                                      @NotNull SearchPath searchPath,
                                      @Nullable SchemaSwitchRequest request,
                                      boolean allowReset) throws Exception {
    String setSchemaSql = DbImplUtil.getSearchPath(searchPath, myDataSource, myDialect);
    String sql;
    if (setSchemaSql == null && allowReset && searchPath.getCurrent().kind == ObjectKind.DATABASE &&
        isDatabaseBounded(connection.getConnectionPoint())) {
      sql = myDialect.sqlResetSearchPath();
    }
    else {
      sql = setSchemaSql;
    }
    if (sql == null) return false;
    boolean result = request == null
                     ? performImplicitSchemaSwitch(connection, sql)
                     : performExplicitSchemaSwitch(connection, sql);
    if (result) {
      // A reference comparison: true only when the dialect's set statement, not the reset
      // statement, was executed.
      if (sql == setSchemaSql) {
        setSearchPath(searchPath);
      }
      else {
        requestSearchPath();
      }
    }
    return result;
  }

  /**
   * Used when no switch request is active, for example while a new connection is prepared. The SQL
   * is echoed to the console. The statement is not registered as pending, so it cannot be
   * cancelled. Errors are printed as text and the method returns false.
   */
  private boolean performImplicitSchemaSwitch(@NotNull DatabaseConnection connection,
                                              @NotNull String setSchemaSql) throws SQLException {
    getDataAuditor().print(getRequestContext(), setSchemaSql);
    Statement statement = null;
    try {
      statement = connection.createStatement();
      statement.execute(setSchemaSql);
      return true;
    }
    catch (SQLException e) {
      printWarnings(statement);
      String errorMessage = getErrorMessage(e, myDataSource.getName(), myDataSource.getFamilyId());
      getDataAuditor().print(getRequestContext(), "Failed to switch schema.\n" + errorMessage);
    }
    finally {
      if (statement != null) {
        try {
          statement.close();
        }
        catch (SQLException e) {
          getDataAuditor().print(getRequestContext(), getErrorMessage(e, myDataSource.getName(), myDataSource.getFamilyId()));
        }
      }
    }
    return false;
  }

  /**
   * Goes through openStatement, so the statement is registered, cancellable and tracked by the
   * auditor. closeStatement then ends the request's update phase.
   */
  private boolean performExplicitSchemaSwitch(@NotNull DatabaseConnection connection,
                                              @NotNull String setSchemaSql) throws Exception {
    Statement statement = null;
    try {
      statement = openStatement(connection, setSchemaSql, false);
      statement.execute(setSchemaSql);
      return true;
    }
    catch (SQLException e) {
      printWarnings(statement);
      getRequestContext().reportException(e, statement);
    }
    finally {
      closeStatement(statement);
    }
    return false;
  }

  @Nullable
  private RowQueryData buildDataForSelect(@NotNull ConditionQueryRequest r) throws Exception {
    RowQueryData data = r.rowQueryData;
    String sql = data.getSql();
    String alias = r.table == null ? findFreeAlias(getProject(), myDialect, sql, "a") : "t";
    DdlBuilder builder = getConditionRequestQuery(r, alias);
    if (builder == null) return null;
    builder.space().keyword("WHERE").space();
    List<ColumnQueryData> newData = composeWhereConditionWithParameters(builder, data, alias, myDialect);
    return new RowQueryData(newData, data.getRow(), builder.getStatement());
  }

  @Nullable
  private DdlBuilder getConditionRequestQuery(@NotNull ConditionQueryRequest r, @NotNull String alias) {
    if (r.table != null) return createSelectAllQuery(r.table, myDialect, myDataSource);
    String sql = r.rowQueryData.getSql();
    return wrapSelectQuery(getProject(), myDialect, sql, alias);
  }

  @NotNull
  public QueryData buildDataForDelete(@NotNull final DeleteRequest r) {
    return mergedQueryData(r.context.getMutations(), mutation -> {
      DdlBuilder builder = createBuilderForExec(myDialect);
      List<ColumnQueryData> whereColumns = getWhereClauseColumns(r.context.getTable(), mutation.getData(), myDialect);
      builder.keyword("DELETE").space().keyword("FROM").space().qualifiedRef(r.context.getTable()).space();
      builder.keyword("WHERE").space();
      List<ColumnQueryData> whereData = composeWhereConditionWithParameters(builder, whereColumns, null, myDialect);
      String sql = builder.getStatement();
      return new RowQueryData(whereData, mutation.getRow(), sql);
    });
  }

  @NotNull
  public QueryData buildDataForUpdate(@NotNull final UpdateRequest r) {
    DatabaseFamilyId familyId = myDataSource.getFamilyId();
    final boolean alias = !familyId.isSqlite() && !familyId.isPostgres() && !familyId.isTransactSql() && familyId != DatabaseFamilyId.VERTICA;
    return mergedQueryData(r.context.getMutations(), mutation -> {
      Row row = mutation.getRow();
      List<Column> keyColumns = getWhereClauseColumns(r.context.getTable(), ObjectUtils.assertNotNull(r.context.getColumns()), myDialect);
      DdlBuilder builder = createBuilderForExec(myDialect);
      builder.keyword("UPDATE").space().qualifiedRef(r.context.getTable()).space();
      if (alias) {
        builder.alias("t").space();
      }
      builder.keyword("SET").space();
      boolean first = true;
      List<ColumnQueryData> columnsData = ContainerUtil.newArrayList();
      for (ColumnQueryData columnData : mutation.getData()) {
        Column targetColumn = columnData.getColumn();
        if (!first) {
          builder.symbol(",").space();
        }
        else {
          first = false;
        }
        if (alias) {
          builder.alias("t").symbol(".");
        }
        builder.identifier(targetColumn.name).space().symbol("=").space();
        Object value = columnData.getObject();
        if (value == ReservedCellValue.DEFAULT) {
          builder.keyword("DEFAULT");
        }
        else {
          builder.symbol("?");
          columnsData.add(columnData);
        }
      }
      builder.space().keyword("WHERE").space();
      String s = alias ? "t" : null;
      // WHERE values are read from the mutation's row for each key column, not from the edited
      // values.
      List<ColumnQueryData> keyData = ContainerUtil.map(keyColumns, column -> new ColumnQueryData(column, column.getValue(row)));
      List<ColumnQueryData> whereData = composeWhereConditionWithParameters(builder, keyData, s, myDialect);
      String sql = builder.getStatement();
      columnsData.addAll(whereData);
      return new RowQueryData(columnsData, mutation.getRow(), sql);
    });
  }

  @NotNull
  public QueryData buildDataForInsert(@NotNull InsertRequest r) {
    final DatabaseDialectEx dialect = ObjectUtils.notNull(DbImplUtil.guessDatabaseDialect(myDataSource), GenericDialect.INSTANCE);
    List<RowUpdateData> params = ContainerUtil.newArrayList();
    List<RowMutation> mutations = r.context.getMutations();
    final DdlBuilder builder = createBuilderForExec(dialect);
    for (RowMutation mutation : mutations) {
      List<DelegateDescriptor<ColumnQueryData>> delegateDescriptors = createDescriptors(mutation);
      Condition<DelegateDescriptor<ColumnQueryData>> isDefault = d -> !d.isComputed() && !d.isAutogenerated() && !d.hasDefault();
      List<DelegateDescriptor<ColumnQueryData>> forInsert = ContainerUtil.filter(delegateDescriptors, isDefault);
      List<String> placeholders = getPlaceholdersForInsert(delegateDescriptors, dialect);
      List<String> colNames = getColumnNamesForInsert(delegateDescriptors, dialect);
      dialect.sqlInsertInto(builder, r.context.getTable(), colNames, placeholders);
      final String sql = builder.getStatement();
      RowQueryData qData = new RowQueryData(ContainerUtil.map(forInsert, DelegateDescriptor::getDelegate), mutation.getRow(), sql);
      params.add(new RowUpdateData(qData, 1));
      // The builder is reused across rows, so it must be cleared after each statement is read out.
      builder.clear();
    }
    return new QueryData(params);
  }

  @NotNull
  private static List<DelegateDescriptor<ColumnQueryData>> createDescriptors(@NotNull RowMutation mutation) {
    final Row row = mutation.getRow();
    return from(mutation.getData()).map(data -> {
      final Column column = data.getColumn();
      final Object value = column.getValue(row);
      final boolean autogenerated = value == ReservedCellValue.GENERATED;
      final boolean isDefault = value == ReservedCellValue.DEFAULT;
      final boolean isComputed = value == ReservedCellValue.COMPUTED;
      return new DelegateDescriptor<>(data, autogenerated, isDefault, isComputed);
    }).toList();
  }

  public void executeUpdateStatement(@NotNull DataRequest request, @NotNull List<QueryData> infos) {
    submitRequest(request, () -> executeUpdateStatementInner(infos));
  }

  private boolean executeConditionQueryRequest(@NotNull final ConditionQueryRequest r) throws Exception {
    RowQueryData data = buildDataForSelect(r);
    if (data == null) return false;
    // Records the SQL as the context query, because openPreparedStatement does not. All parameters
    // are bound with escapeIdx 0, so the flag passed to setStatementParameter is true for every
    // parameter.
    return executeQueryInner(r, data.getSql(), connection -> {
      Context context = getRequestContext();
      context.query.set(data.getSql());
      PreparedStatement statement = openPreparedStatement(connection, data.getSql());
      completeStatement(statement, data, 0);
      return statement;
    });
  }

  private boolean executeQueryRequest(@NotNull final QueryRequest r) throws Exception {
    return executeQueryInner(r, r.query, connection -> openStatement(connection, r.query, willScrollResultSet(r.constraints)));
  }

  /**
   * Concatenates all SQL for messages and computes the expected counts. It picks a guard based on
   * the connection's auto-commit mode. It then runs each QueryData in order and stops at the first
   * failure. The guard decides success from the counts, and finally commits or rolls back after
   * the update phase ends.
   */
  private boolean executeUpdateStatementInner(@NotNull List<QueryData> queryData) throws Exception {
    DatabaseConnection connection = getConnection();
    if (connection == null) return false;
    StringBuilder sb = new StringBuilder();
    for (final QueryData info : queryData) sb.append(info.getFullSql());
    final String sql = sb.toString();
    UnexpectedUpdatesGuard guard = connection.getAutoCommit() ? new AutoCommitGuard(connection, sql, getExpectedUpdateCounts(queryData))
                                                              : new AutoCommitOffGuard(connection, sql, getExpectedUpdateCounts(queryData));
    try {
      startUpdate(sql);
      IntArrayList updateCounts = new IntArrayList();
      for (QueryData data : queryData) {
        IntArrayList counts = executeUpdateStatementAndGetUpdateCounts(connection, data);
        // The early return still runs the finally block, so the guard rolls back.
        if(counts == null) return guard.updateComplete(null);
        updateCounts.add(counts.toArray());
      }
      int sum = IntStream.of(updateCounts.toArray()).sum();
      getDataAuditor().updateCountReceived(getRequestContext(), sum);
      return guard.updateComplete(updateCounts);
    }
    finally {
      endUpdate();
      guard.free();
      printWarnings(connection);
    }
  }

  @NotNull
  private static IntArrayList getExpectedUpdateCounts(@NotNull List<QueryData> queryData) {
    IntArrayList list = new IntArrayList();
    queryData.stream().flatMap(qData -> qData.getUpdateData().stream()).mapToInt(uData -> uData.getUpdateCount())
      .forEach(i -> list.add(i));
    return list;
  }

  @Nullable
  private IntArrayList executeUpdateStatementAndGetUpdateCounts(@NotNull DatabaseConnection connection, @NotNull QueryData data) {
    IntArrayList updateCounts = new IntArrayList(data.size());
    PreparedStatement statement = null;
    try {
      for (RowUpdateData rowInfo : data) {
        RowQueryData qData = rowInfo.getQueryData();
        String sql = qData.getSql();
        // escapeIdx decides which parameters get a true flag. With UPDATE the first parameter gets
        // false and the rest true; with DELETE every parameter gets true; with anything else
        // (INSERT) none do.
        int escapeIdx = startsWithIgnoreCase(sql, "update") ? 1 : startsWithIgnoreCase(sql, "delete") ? 0 : qData.size();
        statement = openPreparedStatement(connection, sql);
        completeStatement(statement, qData, escapeIdx);
        updateCounts.add(statement.executeUpdate());
        closeStatement(statement, false);
      }
    }
    catch (Exception e) {
      updateCounts = null;
      getRequestContext().reportException(e, statement);
    }
    finally {
      closeStatement(statement, false);
    }
    return updateCounts;
  }

  /**
   * The index passed to setStatementParameter is 1-based, as JDBC requires. The flag compares the
   * 0-based position with escapeIdx; for example, escapeIdx 1 gives false for index 1 and true
   * from index 2 onward.
   */
  private void completeStatement(PreparedStatement statement, RowQueryData rowInfo, int escapeIdx) throws Exception {
    int idx = 0;
    for (ColumnQueryData updateData : rowInfo) {
      Object object = updateData.getObject();
      setStatementParameter(statement, updateData, object, myDialect, idx++ >= escapeIdx, idx);
    }
  }

  public static void handleException(@NotNull Context context, @NotNull Throwable th, @NotNull DataAuditor dataAuditor,
                                     @NotNull DatabaseSystem dataSource) {
    // Cancellation is reported as nothing at all, so a cancelled request leaves no error in the
    // console.
    if (th instanceof ProcessCanceledException) return;
    String message = getErrorMessage(th, dataSource.getName(), DatabaseFamilyId.forDataSource(dataSource));
    dataAuditor.error(context, message, null);
  }

  @NotNull
  public static String getErrorMessage(Throwable th, String sourceName, DatabaseFamilyId familyId) {
    StringBuilder sb = new StringBuilder();
    return appendErrorMessage(sb, th, sourceName, familyId).toString().trim();
  }

  @NotNull
  public static <T extends AutoValueDescriptor> List<String> getColumnNamesForInsert(@NotNull Collection<T> descriptors,
                                                                                     @NotNull DatabaseDialectEx dialect) {
    // Uses the same filter as getPlaceholdersForInsert, so names and placeholders line up
    // one-to-one.
    return shouldParticipateInInsert(descriptors, dialect).map(ColumnDescriptor::getName).toList();
  }

  @NotNull
  public static <T extends AutoValueDescriptor> List<String> getPlaceholdersForInsert(@NotNull Collection<T> descriptors,
                                                                                      @NotNull DatabaseDialectEx dialect) {
    return shouldParticipateInInsert(descriptors, dialect).map(d -> !d.isAutogenerated() && !d.hasDefault() ? "?" : "DEFAULT").toList();
  }

  @NotNull
  private static <T extends AutoValueDescriptor> JBIterable<T> shouldParticipateInInsert(@NotNull Collection<T> descriptors,
                                                                                         @NotNull DatabaseDialectEx dialect) {
    return from(descriptors).filter(d -> !d.isComputed() && (!d.isAutogenerated() || dialect.supportsInsertDefaultIntoAutoVal()));
  }

  @NotNull
  private static QueryData mergedQueryData(@NotNull List<RowMutation> mutations, @NotNull Function<RowMutation, RowQueryData> converter) {
    TObjectIntHashMap<RowQueryData> map = new TObjectIntHashMap<>(QUERY_DATA_HASHING_STRATEGY);
    for (RowMutation mutation : mutations) {
      RowQueryData qData = converter.fun(mutation);
      // increment returns false when the key is absent, so the first occurrence is stored with 1.
      if (!map.increment(qData)) {
        map.put(qData, 1);
      }
    }
    return new QueryData(Arrays.stream(map.keys()).map(o -> new RowUpdateData((RowQueryData)o, map.get((RowQueryData)o))).collect(Collectors.toList()));
  }

  /**
   * Works from the root cause. A wrapping SQLException's message is added first, when it differs.
   * Each message is added only if the text is not already in the builder. An ORA-12705 code adds a
   * localized hint. Chained SQLExceptions are appended recursively, each on a new line. Other root
   * types have their own formats.
   */
  private static StringBuilder appendErrorMessage(@NotNull StringBuilder sb,
                                                  @NotNull Throwable e,
                                                  @NotNull String processName,
                                                  @NotNull DatabaseFamilyId familyId) {
    final Throwable t = getRootCause(e);
    if (e != t && e instanceof SQLException) {
      String message = getMessage(e);
      if (indexOf(sb, message) == -1) sb.append(getMessagePrefix(e)).append(message).append("\n");
    }
    if (t instanceof SQLException) {
      String message = getMessage(t);
      if (indexOf(sb, message) == -1) sb.append(getMessagePrefix(t)).append(message);
      getUserStackTrace(t, LOG);
      if (contains(sb, "ORA-12705:")) {
        sb.append("\n").append(message("error.message.ora.nls", processName));
      }

      SQLException next = ((SQLException)t).getNextException();
      if (next != null && next != t) {
        appendErrorMessage(sb.append("\n"), next, processName, familyId);
      }
    }
    else if (t instanceof RemoteException) {
      sb.append(t.toString());
      getUserStackTrace(t, LOG);
    }
    else if (t instanceof EOFException && e instanceof RemoteException) {
      sb.append(processName).append(": process exited");
    }
    else if (t instanceof IOException) {
      sb.append(t.toString());
    }
    else if (t instanceof ExecutionException) {
      sb.append(getMessage(t));
    }
    else if (t instanceof SuppressUserStackTrace) {
      sb.append(getMessage(t));
      getUserStackTrace(t, LOG);
    }
    else if (t instanceof UnsafeUpdateRolledBackException) {
      sb.append(t.getMessage());
    }
    else if (t instanceof OutOfMemoryError) {
      sb.append(message("error.message.remote.oomerror", processName));
      LOG.info(t);
    }
    else if (t instanceof RuntimeException && familyId.isDerby() && sb.length() > 0) {
      getUserStackTrace(t, LOG);
    }
    else {
      sb.append(getUserStackTrace(t, LOG));
    }
    return sb;
  }

  /**
   * Streams one result set to the consumer. An isolated query request consumes its own rows. A
   * negative start switches to LastPageHandler with an unlimited page. The cursor first moves to
   * the offset. Raw queries read row by row through getCurrentRow; other queries fetch in bulk
   * chunks. afterLastRowAdded always runs, even on failure.
   */
  private void printResultSet(@NotNull ResultSet resultSet,
                              final int resultSetIndex,
                              int start,
                              int pageSize,
                              final int chunkSize,
                              final int[] rowCount) throws Exception {
    checkCanceled();
    DataRequest request = getRequestContext().request;
    DataConsumer handler = getDataConsumer();
    if (request instanceof IsolatedQueryRequest) handler = (DataConsumer)request;
    if (start < 0) {
      handler = new LastPageHandler(handler, start, pageSize);
      pageSize = -1;
    }
    final RemoteResultSet remoteResultSet = RemoteUtil.castToRemoteNotNull(resultSet, RemoteResultSet.class);
    Column[] columnsDescr = getColumnDescriptors(resultSet, myDialect);
    // Reports the first row number as start, but never below 1, so offsets 0 and negative both
    // report 1.
    handler.setColumns(getRequestContext(), resultSetIndex, columnsDescr, Math.max(1, start));
    rowCount[0] = 0;
    int rowNum = 0;
    boolean hasNext = true;
    ArrayList<Row> rows = ContainerUtil.newArrayListWithCapacity(chunkSize);
    try {
      // Moves the remote cursor to just before the requested offset and returns the row number
      // reached, which seeds the numbering of the rows that follow.
      rowNum = remoteResultSet.scrollToPosition(0, start - 1);
      if (request instanceof DataRequest.RawQueryRequest) {
        while ((hasNext = resultSet.next())) {
          checkCanceled();
          Row row = getCurrentRow(resultSet, columnsDescr, rowNum++, myDialect);
          handler.addRows(getRequestContext(), Collections.singletonList(row));
          rowCount[0]++;
          if (!isPageSizeUnlimited(pageSize) && rowCount[0] >= pageSize) {
            break;
          }
        }
        printWarnings(resultSet);
        return;
      }
      int maxLobLength = DatabaseSettings.getSettings().getMaxLobLength();
      while (hasNext) {
        checkCanceled();
        // Each fetch is the chunk size or what remains of the page, whichever is smaller. For
        // example, page 250 with chunk 100 loads 100, then 100, then 50, and then stops at 0.
        int rowsToLoad = isPageSizeUnlimited(pageSize) ? chunkSize : Math.min(chunkSize, pageSize - rowCount[0]);
        if (rowsToLoad == 0) break;
        List<Object[]> data = getObjects(resultSet, myDialect, this, maxLobLength, rowsToLoad);
        printWarnings(resultSet);
        // A short fetch means the result set is exhausted. A full fetch leaves open whether more
        // rows exist.
        hasNext = data.size() == rowsToLoad;
        rowCount[0] += data.size();
        for (Object[] rowData : data) {
          rows.add(Row.create(rowNum++, rowData));
          if (rows.size() == chunkSize) {
            handler.addRows(getRequestContext(), rows);
            rows = new ArrayList<>(chunkSize);
          }
        }
      }
      // After a full page, one more cursor step shows whether rows exist beyond it, which is the
      // extra row that maxRows allows for.
      if (hasNext)
        hasNext = remoteResultSet.next();
    }
    finally {
      if (!rows.isEmpty()) {
        handler.addRows(getRequestContext(), rows);
      }
      // In last-page mode the count is the number of rows actually kept in the buffer, not the
      // number read.
      if (start < 0) {
        rowCount[0] = ((LastPageHandler)handler).getRowCount();
      }
      try {
        if (hasNext) {
          if (rowCount[0] != 0) {
            // Adding one to the total when more rows exist makes the consumer's total exceed the
            // shown rows, which signals that there is a further page.
            rowNum++;
          }
        }
      }
      finally {
        handler.afterLastRowAdded(getRequestContext(), rowNum);
      }
    }
  }

  /**
   * Fetches up to rowsToLoad rows in one remote call, passing the dialect's database kind and
   * maxLobLength. The result is unwrapped on behalf of requestor.
   */
  @NotNull
  public static List<Object[]> getObjects(@NotNull ResultSet resultSet,
                                          @NotNull DatabaseDialect dialect,
                                          @NotNull Object requestor,
                                          int maxLobLength,
                                          int rowsToLoad) throws Exception {
    final RemoteResultSet remoteResultSet = RemoteUtil.castToRemoteNotNull(resultSet, RemoteResultSet.class);
    return RemoteUtil.handleRemoteResult(remoteResultSet.getObjects(getRdbms(dialect), rowsToLoad, maxLobLength), List.class, requestor);
  }

  /**
   * Each metadata property is read in its own try, so a driver that fails on one property still
   * yields a column with fallbacks: null text, Types.OTHER, or -1 for precision and scale.
   * Family-specific corrections follow, and the column number always equals the 0-based position.
   */
  public static Column[] getColumnDescriptors(@NotNull ResultSet resultSet, @NotNull DatabaseDialect dialect) throws SQLException {
    ResultSetMetaData metaData = resultSet.getMetaData();
    int count = metaData.getColumnCount();
    Column[] columnsDescr = new Column[count];
    int columnNum = 0;
    for (int i = 1; i <= count; i++) {
      String name = null;
      try {
        name = metaData.getColumnLabel(i);
      }
      catch (Exception ignored) {
      }
      String typeName = null;
      try {
        typeName = metaData.getColumnTypeName(i);
      }
      catch (Exception ignored) {
      }
      int type = Types.OTHER;
      try {
        type = metaData.getColumnType(i);
      }
      catch (Exception ignored) {
      }
      String clazz = null;
      try {
        clazz = metaData.getColumnClassName(i);
      }
      catch (Exception ignored) {
      }
      String catalog = null;
      try {
        catalog = metaData.getCatalogName(i);
      }
      catch (Exception ignored) {
      }
      String schema = null;
      try {
        schema = metaData.getSchemaName(i);
      }
      catch (Exception ignored) {
      }
      String table = null;
      try {
        table = metaData.getTableName(i);
      }
      catch (Exception ignored) {
      }
      int precision = -1;
      try {
        precision = metaData.getPrecision(i);
      }
      catch (Exception ignored) {
      }
      int scale = -1;
      try {
        scale = metaData.getScale(i);
      }
      catch (Exception ignored) {
      }
      if (dialect.getFamilyId().isMysql()) {
        // A MySQL YEAR column that is reported as DATE with a Short class is treated as SMALLINT.
        if (type == Types.DATE && "YEAR".equals(typeName) && "java.lang.Short".equals(clazz)) {
          type = Types.SMALLINT;
        }
      }
      else if (dialect.getFamilyId().isPostgres()) {
        // PostgreSQL bit, varbit, tid and uuid are handled as VARCHAR, and money as OTHER.
        if (asList("bit", "varbit", "tid", "uuid").contains(typeName)) {
          type = Types.VARCHAR;
        }
        else if ("money".equals(typeName)) {
          type = Types.OTHER;
        }
      }
      else if (dialect.getFamilyId().isOracle()) {
        // Oracle type codes -101 and -102 become TIMESTAMP, and 2007 becomes VARCHAR.
        if (type == -101 || type == -102) {
          type = Types.TIMESTAMP;
        }
        else if (type == 2007) {
          type = Types.VARCHAR;
        }
      }
      else if (dialect.getFamilyId().isSqlite()) {
        catalog = "";
      }
      else if (dialect.getFamilyId().isDb2()) {
        // DB2 schema names have their trailing whitespace trimmed.
        schema = schema == null ? null : trimTrailing(schema);
      }
      columnsDescr[i - 1] = new Column(columnNum++, name, type, typeName, clazz, precision, scale, catalog, schema, table);
    }
    return columnsDescr;
  }

  /**
   * Called between fetch steps. The exception unwinds through executeQueryInner, which rolls back
   * through the guard without printing an error.
   */
  private void checkCanceled() {
    if (myState.get() == State.CANCELED) {
      throw new ProcessCanceledException();
    }
  }

  @NotNull
  private Statement openStatement(@NotNull DatabaseConnection connection, @NotNull String sql, boolean withScrollableResultSet) throws Exception {
    if (ourPendingStatements.get(this) != null) throw new AssertionError();
    getRequestContext().query.set(sql);
    getDataAuditor().requestStarted(getRequestContext());
    Statement statement = openStatement(connection, withScrollableResultSet);
    changeCurrentStatement(null, statement);
    return statement;
  }

  @NotNull
  private Statement openStatement(@NotNull DatabaseConnection connection, boolean withScrollableResultSet) throws Exception {
    // A scrollable result set is used only when asked for and enabled by the registry flag.
    // Otherwise, or when it cannot be created, a plain statement is used.
    Statement statement = withScrollableResultSet && Registry.is("database.scrollable.result.sets")
                          ? openStatementWithScrollableResultSetType(connection) : null;
    return statement != null ? statement : connection.createStatement();
  }

  @Nullable
  private Statement openStatementWithScrollableResultSetType(@NotNull DatabaseConnection connection) {
    try {
      if (myFamilyId.isDb2()) return null;
      if (!connection.getMetaData().supportsResultSetType(ResultSet.TYPE_SCROLL_INSENSITIVE)) return null;
      return connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    }
    catch (Exception e) {
      LOG.warn("Failed to create a statement with a scrollable result set type", e);
      return null;
    }
  }

  @NotNull
  private PreparedStatement openPreparedStatement(@NotNull DatabaseConnection connection, @NotNull String sql) throws Exception {
    if (ourPendingStatements.get(this) != null) throw new AssertionError();
    getDataAuditor().requestStarted(getRequestContext());
    PreparedStatement statement = connection.prepareStatement(sql);
    changeCurrentStatement(null, statement);
    return statement;
  }

  private void startUpdate(@NotNull String sql) {
    getRequestContext().query.set(sql);
    getDataAuditor().requestStarted(getRequestContext());
  }

  /**
   * Stores the isolation level and signals request end. The context query is cleared even when
   * either of those throws.
   */
  private void endUpdate() {
    try {
      DatabaseConnection connection = getCurrentConnection();
      if (connection != null) storeTxIsolation(connection);
      getDataAuditor().requestFinished(getRequestContext());
    }
    finally {
      getRequestContext().query.set(null);
    }
  }

  private void closeStatement(Statement statement) {
    closeStatement(statement, true);
  }

  /**
   * The statement is unregistered before it is closed, which resets the state to IDLE. With
   * shouldEndUpdate the update phase ends even for a null statement, because the return inside try
   * still runs finally.
   */
  private void closeStatement(Statement statement, boolean shouldEndUpdate) {
    try {
      if (statement == null) return;
      changeCurrentStatement(statement, null);
      closeStatementWithReport(statement);
    }
    finally {
      if (shouldEndUpdate) endUpdate();
    }
  }

  /**
   * Does nothing once the engine has dropped its connection, for example after terminate. Close
   * failures are reported against the request.
   */
  private void closeStatementWithReport(@NotNull Statement statement) {
    try {
      if (myConnection != null) statement.close();
    }
    catch (Exception e) {
      getRequestContext().reportException(e, statement);
    }
  }

  @Override
  protected void releaseConnection() {
    if (myConnection == null) return;
    boolean inTran = myTxMarker.getOwner() != null;
    try (GuardedRef<DatabaseConnection> connection = myConnection) {
      myConnection = null;
      if (!connection.get().getAutoCommit())
        connection.get().rollback();
      MyContext requestContext = ObjectUtils.tryCast(getRequestContextIfAny(), MyContext.class);
      if (requestContext != null) {
        if (inTran && !requestContext.startedTransaction) {
          getDataAuditor().txCompleted(requestContext, false);
          printAllWarnings();
        }
        getDataAuditor().print(requestContext, "Disconnected");
      }
    }
    catch (Exception ignored) {
    }
  }

  /**
   * Used only for raw query requests. For Oracle, columns of type -1 (LONGVARCHAR in
   * java.sql.Types) are read first, in column order, and every other column is read afterwards in
   * order.
   */
  private static Row getCurrentRow(ResultSet resultSet, Column[] columnsDescr, int rowNum, DatabaseDialect dialect) throws SQLException {
    Object[] objects = new Object[columnsDescr.length];
    Set<Integer> longs = findOracleLongs(dialect, columnsDescr);
    for (Integer aLong : longs) {
      objects[aLong - 1] = resultSet.getObject(aLong);
    }
    for (int i = 1; i <= columnsDescr.length; i++) {
      if (!longs.contains(i)) {
        Column column = columnsDescr[i - 1];
        int jdbcType = ExtractorsUtil.guessJdbcType(column);
        objects[i - 1] = getObject(resultSet, dialect, column, i, jdbcType);
      }
    }
    return Row.create(rowNum, objects);
  }

  /**
   * BLOB and CLOB columns use their typed getters and fall back to getObject when those throw.
   * PostgreSQL bit and varbit values are read as strings.
   */
  private static Object getObject(ResultSet resultSet, DatabaseDialect dialect, Column column, int index, int jdbcType) throws SQLException {
    if (jdbcType == Types.BLOB || jdbcType == Types.CLOB) {
      return getBlobOrClob(resultSet, index, jdbcType);
    }
    else if (dialect.getFamilyId().isPostgres() && ("bit".equals(column.typeName) || "varbit".equals(column.typeName))) {
      return resultSet.getString(index);
    }
    else {
      return resultSet.getObject(index);
    }
  }

  private static Object getBlobOrClob(ResultSet resultSet, int i, int jdbcType) throws SQLException {
    try {
      return jdbcType == Types.BLOB ? resultSet.getBlob(i) : resultSet.getClob(i);
    }
    catch (SQLException e) {
      return resultSet.getObject(i);
    }
  }

  private static Set<Integer> findOracleLongs(DatabaseDialect dialect, Column[] columns) throws SQLException {
    // For any non-Oracle family this returns an empty set, so getCurrentRow reads every column in
    // one pass.
    if (!dialect.getFamilyId().isOracle()) return ContainerUtil.set();
    Set<Integer> result = ContainerUtil.newHashSet();
    for (int i = 1; i <= columns.length; i++) {
      if (columns[i - 1].type == -1) result.add(i);
    }
    return result;
  }

  /**
   * With no known namespace, the needed path is checked against the connection point, or the data
   * source when not connected. Otherwise it is checked against the data source and the current
   * namespace.
   */
  private boolean willReconnect(@NotNull ObjectPath needed) {
    ObjectPath current = getCurrentNamespace();
    DatabaseConnection connection = getCurrentConnection();
    return current == null ? outOfBounds(connection == null ? myDataSource : connection.getConnectionPoint(), needed) :
           outOfBounds(myDataSource, current, needed);
  }

  /**
   * Protects a query's effects in a non-auto-commit connection. free(true) keeps the work;
   * free(false) undoes it as far as the implementation can.
   */
  private interface ValidConnectionStateGuard {
    void free(boolean success) throws Exception;

    /**
     * On failure it rolls back the entire transaction, not just the query.
     */
    class Rollback implements ValidConnectionStateGuard {
      private final DatabaseConnection myConnection;

      private Rollback(@NotNull DatabaseConnection connection) {myConnection = connection;}

      @Override
      public void free(boolean success) throws Exception {
        if (success) return;
        myConnection.rollback();
      }
    }

    class Inactive implements ValidConnectionStateGuard {
      @Override
      public void free(boolean success) throws Exception {
      }
    }

    /**
     * Takes an unnamed savepoint on construction. On failure it rolls back to that savepoint, and
     * it always releases the savepoint afterwards. When savepoints are unsupported or cannot be
     * set, mySavepoint is null and free does nothing. A failed rollback is rethrown with a
     * message; a failed release is ignored.
     */
    class RollbackToSavepoint implements ValidConnectionStateGuard {
      final RemoteSavepoint mySavepoint;
      final DatabaseConnection myGuardedConnection;

      RollbackToSavepoint(@NotNull DatabaseConnection connection) {
        myGuardedConnection = connection;
        mySavepoint = createSavepoint();
      }

      boolean isAvailable() {
        return mySavepoint != null;
      }

      @Override
      public void free(boolean success) throws Exception {
        RemoteConnection connection = RemoteUtil.castToRemote(myGuardedConnection.getJdbcConnection(), RemoteConnection.class);
        if (connection != null && mySavepoint != null) {
          try {
            if (!success) {
              connection.rollback(mySavepoint);
            }
          }
          catch (SQLException e) {
            throw new SQLException(message("message.text.error.failed.to.rollback.to.a.savepoint"), e);
          }
          finally {
            try {
              connection.releaseSavepoint(mySavepoint);
            }
            catch (SQLException ignored) {
              // ignore
            }
          }
        }
      }

      @Nullable
      private RemoteSavepoint createSavepoint() {
        RemoteConnection connection = RemoteUtil.castToRemote(myGuardedConnection.getJdbcConnection(), RemoteConnection.class);
        if (connection == null) return null;
        try {
          if (!connection.getMetaData().supportsSavepoints()) {
            return null;
          }
          return connection.setSavepoint();
        }
        catch (Exception e) {
          LOG.info("Exception while setting an unnamed savepoint", e);
          return null;
        }
      }
    }
  }

  /**
   * appendErrorMessage prints only its message, with no stack trace.
   */
  private static class UnsafeUpdateRolledBackException extends Exception {
    public UnsafeUpdateRolledBackException(String message) {
      super(message);
    }
  }

  /**
   * Captures the engine's marker when it is created. startedTransaction tells releaseConnection
   * whether this request opened the transaction. searchPath is kept current by setSearchPath.
   * Every exception is routed to handleException.
   */
  private static class MyContext extends TxContext {
    final boolean startedTransaction;
    volatile SearchPath searchPath;

    MyContext(@NotNull JdbcEngine engine, @NotNull DataRequest request, boolean startedTransaction) {
      super(engine, request, engine.myTxMarker);
      this.startedTransaction = startedTransaction;
    }

    @Override
    public void reportException(@NotNull Throwable th, Object parameter) {
      JdbcEngine engine = notNull((JdbcEngine)producer);
      handleException(this, th, engine.getDataAuditor(), engine.getDataSource());
    }

    @Override
    @Nullable
    public SearchPath getSearchPath() {
      return searchPath;
    }
  }

  /**
   * IDLE and RUNNING follow statement registration. STREAMING is entered only from RUNNING, and
   * CANCELED can be reached from either.
   */
  private enum State {
    IDLE, RUNNING, STREAMING, CANCELED
  }

  /**
   * Compares the update counts of an edit batch with the expected ones. It keeps both the
   * per-statement list and its total, and subclasses decide how to commit or undo.
   */
  private abstract class UnexpectedUpdatesGuard {
    protected final String myStatement;
    private final int myExpectedUpdateCount;
    private final IntArrayList myExpectedUpdateCounts;

    public UnexpectedUpdatesGuard(@NotNull String statement, @NotNull IntArrayList expectedUpdateCounts) {
      myStatement = statement;
      myExpectedUpdateCount = IntStream.of(expectedUpdateCounts.toArray()).sum();
      myExpectedUpdateCounts = expectedUpdateCounts;
    }

    public abstract boolean updateComplete(@Nullable IntArrayList updateCounts);
    public abstract void free() throws Exception;

    /**
     * Unequal actual and expected counts mark the batch as unexpected; a null trinity, meaning
     * execution failed, does not.
     */
    protected final boolean hasUnexpectedUpdateCount(@Nullable Trinity<Integer, Integer, Integer> trinity) {
      return trinity != null && !Comparing.equal(trinity.getFirst(), trinity.getSecond());
    }


    @NotNull
    protected final Trinity<Integer, Integer, Integer> getActualExpectedAndStatementNumber(@NotNull IntArrayList updateCounts) {
      int sum = 0;
      int size = updateCounts.size();
      for (int i = 0; i < size; i++) {
        int count = updateCounts.get(i);
        if (myExpectedUpdateCounts.size() > i && myExpectedUpdateCounts.get(i) != count) {
          return Trinity.create(count, myExpectedUpdateCounts.get(i), i + 1);
        }
        sum += count;
      }
      return Trinity.create(sum, myExpectedUpdateCount, null);
    }

    protected final void reportChangesWillBeRolledBack(@NotNull Trinity<Integer, Integer, Integer> trinity) {
      String message = message("message.text.error.unexpected.update.count") + getDiffString(trinity) +
                       "Changes will be rolled back. SQL: \n" + myStatement;
      getRequestContext().reportException(new UnsafeUpdateRolledBackException(message), null);
    }

    @NotNull
    protected final String getDiffString(@NotNull Trinity<Integer, Integer, Integer> trinity) {
      int actual = trinity.getFirst();
      int expected = trinity.getSecond();
      Integer statementNumber = trinity.getThird();
      String diffString = (statementNumber == null ? "" : " in statement %s") + " (Actual: %s, Expected: %s). ";
      return statementNumber == null ? String.format(diffString, actual, expected) :
             String.format(diffString, statementNumber, actual, expected);
    }
  }

  /**
   * Turns auto-commit off on construction so the batch runs as one transaction. myRollback starts
   * true, so if updateComplete is never reached, free rolls back. free commits or rolls back and
   * then restores auto-commit.
   */
  class AutoCommitGuard extends UnexpectedUpdatesGuard {
    final DatabaseConnection myGuardedConnection;
    private boolean myRollback = true;

    public AutoCommitGuard(@NotNull DatabaseConnection connection, @NotNull String statement, @NotNull IntArrayList expectedUpdateCounts)
      throws SQLException {
      super(statement, expectedUpdateCounts);
      myGuardedConnection = connection;
      myGuardedConnection.setAutoCommit(false);
    }

    @Override
    public boolean updateComplete(@Nullable IntArrayList updateCounts) {
      Trinity<Integer, Integer, Integer> counts = updateCounts != null ? getActualExpectedAndStatementNumber(updateCounts) : null;
      boolean unexpectedUpdateCount = hasUnexpectedUpdateCount(counts);
      myRollback = updateCounts == null || unexpectedUpdateCount;
      if (unexpectedUpdateCount) {
        reportChangesWillBeRolledBack(counts);
      }
      return !myRollback;
    }

    @Override
    public void free() throws Exception {
      if (myRollback) {
        myGuardedConnection.rollback();
      }
      else {
        myGuardedConnection.commit();
      }
      myGuardedConnection.setAutoCommit(true);
    }
  }

  /**
   * Guards a batch inside an open transaction with a savepoint. On a mismatch it reports a
   * rollback only when a savepoint exists. Without one it prints a hint to roll back by hand, and
   * free does nothing.
   */
  class AutoCommitOffGuard extends UnexpectedUpdatesGuard {
    private final ValidConnectionStateGuard.RollbackToSavepoint myConnectionGuard;
    private boolean myRollback = true;

    public AutoCommitOffGuard(@NotNull DatabaseConnection connection, @NotNull String statement, @NotNull IntArrayList expectedUpdateCounts) {
      super(statement, expectedUpdateCounts);
      myConnectionGuard = new ValidConnectionStateGuard.RollbackToSavepoint(connection);
    }

    @Override
    public boolean updateComplete(@Nullable IntArrayList updateCounts) {
      Trinity<Integer, Integer, Integer> counts = updateCounts != null ? getActualExpectedAndStatementNumber(updateCounts) : null;
      boolean unexpectedUpdateCount = hasUnexpectedUpdateCount(counts);
      myRollback = updateCounts == null || unexpectedUpdateCount;
      if (unexpectedUpdateCount) {
        if (myConnectionGuard.isAvailable()) {
          reportChangesWillBeRolledBack(counts);
        }
        else {
          reportUnexpectedUpdateCount(counts);
        }
      }
      return !myRollback;
    }

    @Override
    public void free() throws Exception {
      myConnectionGuard.free(!myRollback);
    }

    private void reportUnexpectedUpdateCount(@NotNull Trinity<Integer, Integer, Integer> trinity) {
      String message = message("message.text.error.unexpected.update.count") + getDiffString(trinity) +
                       ". Rollback the current transaction to undo changes made by: \n" + myStatement;
      getDataAuditor().print(getRequestContext(), message);
    }
  }

  /**
   * Keeps only the last rows in a ring buffer and forwards nothing until the end. It then sends
   * the columns with the first kept row's number, the kept rows and the total. The capacity is the
   * larger of the page size and -start; for example, start -100 with size -1 gives 100.
   */
  private static class LastPageHandler implements DataConsumer {
    private final DataConsumer delegate;
    private int resultSetIndex;
    private Column[] columnInfos;
    private RowsCyclicBuffer myBuffer;

    public LastPageHandler(DataConsumer handler, int start, int size) {
      delegate = handler;
      myBuffer = new RowsCyclicBuffer(Math.max(size, -start));
    }

    @Override
    public void setColumns(@NotNull Context context, int resultSetIndex, Column[] infos, int firstRowNum) {
      this.resultSetIndex = resultSetIndex;
      columnInfos = infos;
    }

    @Override
    public void addRows(@NotNull Context context, List<Row> rows) {
      myBuffer.addRows(rows);
    }

    @Override
    public void afterLastRowAdded(@NotNull Context context, int total) {
      List<Row> rows = myBuffer.getRows();
      if (rows.isEmpty()) {
        // With no rows, the delegate gets the columns with row number 0 and a total of 0.
        delegate.setColumns(context, resultSetIndex, columnInfos, 0);
        delegate.afterLastRowAdded(context, 0);
        return;
      }
      delegate.setColumns(context, resultSetIndex, columnInfos, rows.get(0).rowNum);
      delegate.addRows(context, rows);
      delegate.afterLastRowAdded(context, total);
    }

    public int getRowCount() {
      return myBuffer.getRows().size();
    }

    /**
     * A fixed-size ring buffer in which each new row overwrites the oldest one once the buffer is
     * full. With capacity 3 and rows r1 to r5, myFirstIdx ends at 2, myLastIdx at 1, and getRows
     * returns r3, r4, r5.
     */
    private static class RowsCyclicBuffer {
      private final Row[] myBuffer;
      private int myFirstIdx = 0;
      private int myLastIdx = -1;

      public RowsCyclicBuffer(int bufferSize) {
        myBuffer = new Row[bufferSize];
      }

      public void addRows(@NotNull Iterable<Row> rows) {
        for (Row row : rows) {
          // The buffer is full when the slot after the last one is the first; the first then moves
          // forward, dropping the oldest row.
          if (myLastIdx != -1 && nextIdx(myLastIdx) == myFirstIdx) {
            myFirstIdx = nextIdx(myFirstIdx);
          }
          myLastIdx = nextIdx(myLastIdx);
          myBuffer[myLastIdx] = row;
        }
      }

      @NotNull
      public List<Row> getRows() {
        if (myLastIdx == -1) {
          return emptyList();
        }
        // With no wrap the rows are already in order from index 0. Otherwise they are joined from
        // myFirstIdx to the end and from the start up to myLastIdx.
        if (myFirstIdx == 0) {
          return newArrayList(myBuffer, 0, myLastIdx + 1);
        }
        List<Row> rows = newArrayListWithCapacity(myBuffer.length);
        List<Row> bufferAsList = immutableList(myBuffer);
        rows.addAll(bufferAsList.subList(myFirstIdx, myBuffer.length));
        rows.addAll(bufferAsList.subList(0, myLastIdx + 1));
        return rows;
      }

      private int nextIdx(int idx) {return (idx + 1) % myBuffer.length;}
    }
  }
}
