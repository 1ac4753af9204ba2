/*
 * Introspects a data source's database model over a live connection and keeps the data source's
 * introspection scope and the visibility of model databases and schemas in step with it. In scope
 * patterns, "@" stands for the current database or schema and "*" stands for every name, or for a
 * schema with no database. IntrospectionSession.run either refreshes database info and visibility
 * only, or, inside a batch, connects once, builds the introspector, loads the namespace list, and
 * splits databases into those handled on that connection and those needing their own reconnect.
 * Subclasses supply perform, which opens a connection for a path and runs an action on it. The
 * introspector and the source write session are created at most once per session, and the write
 * session is closed when introspection ends.
 */
package com.intellij.database.dataSource;

import com.intellij.database.dataSource.srcStorage.DbSrcModelStorage;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.introspection.DBIntrospectionOptions;
import com.intellij.database.introspection.DBIntrospector;
import com.intellij.database.introspection.DBIntrospectorFactory;
import com.intellij.database.introspection.IntrospectionScope;
import com.intellij.database.introspection.IntrospectionScopes;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModMateDatabase;
import com.intellij.database.model.basic.BasicModMateNamespace;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.impl.ModelFactory;
import com.intellij.database.psi.DbElement;
import com.intellij.database.remote.jdba.RemoteFacade;
import com.intellij.database.remote.jdbc.RemoteConnection;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.GuardedRef;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.execution.rmi.RemoteUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.TransactionId;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.Condition;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThrowableConsumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.MultiMap;

import java.rmi.RemoteException;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.core.BaseFacade;
import org.jetbrains.dekaf.core.DBFacade;
import org.jetbrains.dekaf.intermediate.AdaptIntermediateFacade;
import org.jetbrains.dekaf.intermediate.IntegralIntermediateFacade;
import org.jetbrains.dekaf.intermediate.PrimeIntermediateFacade;
import org.jetbrains.dekaf.jdbc.UnknownDatabase;

public class DatabaseModelLoader {
  private static final Logger LOG = Logger.getInstance(DatabaseModelLoader.class);
  /**
   * Shared empty result of getNamespacesToIntrospect, returned whenever no narrowing of the
   * namespace list applies; introspectDatabases may replace it with the databases being
   * introspected.
   */
  private static final BasicNamespace[] NO_NAMESPACES = new BasicNamespace[0];

  /**
   * Only databases and schemas are tested against the scope; any other kind counts as matching.
   */
  public static boolean matches(@NotNull DasObject o, @NotNull IntrospectionScope scope) {
    if (o.getKind() == ObjectKind.DATABASE) return databaseMatches(o, scope);
    if (o.getKind() == ObjectKind.SCHEMA) return schemaMatches(o, scope);
    return true;
  }

  public static boolean databaseMatches(@NotNull DasObject database, @NotNull IntrospectionScope scope) {
    String name = database.getName();
    boolean cur = database instanceof BasicNamespace && ((BasicNamespace)database).isCurrent();
    // Since && binds tighter than ||, a current database matches through the "@" key or by its own
    // name, and a non-current one only by name.
    return cur && scope.containsDatabase("@") || scope.containsDatabase(name);
  }

  /**
   * Tries four key combinations, so a pattern can name the database, the schema, both, or neither
   * concretely. Example: schema public under current database prod matches a scope holding ("@",
   * "public") through the second test.
   */
  public static boolean schemaMatches(@NotNull DasObject schema, @NotNull IntrospectionScope scope) {
    String name = schema.getName();
    boolean cur = schema instanceof BasicNamespace && ((BasicNamespace)schema).isCurrent();
    DasObject db = schema.getDbParent();
    // A parent that is not a database is ignored, so the schema is keyed under "*" and treated as
    // if its database were current.
    if (db != null && db.getKind() != ObjectKind.DATABASE) db = null;
    String dbName = db == null ? "*" : db.getName();
    boolean dbCur = db == null ||
                    db instanceof BasicNamespace && ((BasicNamespace)db).isCurrent();
    return scope.containsSchema(dbName, name) ||
           dbCur && scope.containsSchema("@", name) ||
           cur && scope.containsSchema(dbName, "@") ||
           dbCur && cur && scope.containsSchema("@", "@");
  }

  /**
   * Builds a scope from the model's visible schemas. With merge, it starts from the existing pairs
   * and skips schemas the old scope already matches, so patterns such as "@" are kept without
   * adding concrete duplicates; the linked set keeps insertion order and drops repeats.
   */
  public static IntrospectionScope updateIntrospectionScope(@NotNull BasicModel model, @NotNull IntrospectionScope scope, boolean merge) {
    MultiMap<String, String> pairs = MultiMap.createLinkedSet();
    if (merge) {
      for (String db : scope.databases()) {
        pairs.getModifiable(db).addAll(scope.schemas(db));
      }
    }
    for (BasicSchema schema : model.getRoot().getAllSchemas()) {
      if (!schema.isVisible()) continue;
      BasicElement parent = schema.getDbParent();
      if (parent != null && parent.getKind() != ObjectKind.DATABASE) parent = null;
      String dbName = parent == null ? "*" : parent.getName();
      String scName = schema.getName();
      if (merge && schemaMatches(schema, scope)) continue;
      pairs.putValue(dbName, scName);
    }
    Family<? extends BasicElement> dbs = model.getRoot().familyOf(ObjectKind.DATABASE);
    if (dbs != null) {
      // getModifiable creates an empty entry, so a visible database stays in the scope even when
      // none of its schemas were added.
      for (BasicNamespace db : dbs.jbi().filter(BasicNamespace.class)) {
        if (db.isVisible()) pairs.getModifiable(db.getName());
      }
    }
    return IntrospectionScopes.scopeOf(pairs);
  }

  public static void updateModelVisibility(@NotNull DasModel model, @NotNull IntrospectionScope scope) {
    // Models that are not BasicModModel cannot be modified and are left unchanged.
    if (model instanceof BasicModModel) updateModelVisibility((BasicModModel)model, scope);
  }

  /**
   * Runs one introspection. initIntrospector fills the introspector and write session once;
   * introspect sets myFirstTime on the first connection, and introspectDatabaseList sets
   * myUpdateScopeFromIntrospector, which introspectDatabases later reads, so the list step must
   * come first.
   */
  public static abstract class IntrospectionSession {
    private final LoaderContext myContext;
    private final ProgressIndicator myIndicator;
    private final TransactionId myTransactionId;
    private final Rdbms myRdbms;
    private DBIntrospector myIntrospector;
    private GuardedRef mySrcSession;
    private boolean myFirstTime;
    private boolean myUpdateScopeFromIntrospector;

    public IntrospectionSession(@NotNull LoaderContext context, @NotNull ProgressIndicator indicator, @Nullable TransactionId transactionId) {
      myContext = context;
      myIndicator = indicator;
      myTransactionId = transactionId;
      // Falls back to UnknownDatabase.RDBMS when the family has no introspection RDBMS; this value
      // selects the remote facade and appears in progress text.
      myRdbms = ObjectUtils.chooseNotNull(DataSourceUiUtil.getRdbmsForIntrospection(myContext.getFamilyId()), UnknownDatabase.RDBMS);
    }

    /**
     * Called here with a null path for the initial connection when no database path applies, or
     * with a database path for a reconnect.
     */
    public abstract void perform(@Nullable ObjectPath path, @NotNull ThrowableConsumer<DatabaseConnection, Exception> action) throws SQLException;

    public void run() throws SQLException {
      // Fails fast with an AssertionError when called on the event dispatch thread.
      if (ApplicationManager.getApplication().isDispatchThread()) {
        throw new AssertionError("Introspection should not be run in EDT");
      }
      myIndicator.checkCanceled();
      // Skips introspection: only refreshes database info over a connection and reapplies
      // visibility from the stored scope.
      if (myContext.loadNothing()) {
        updateDatabaseInfo();
        updateModelVisibility(myContext.getDataSource().getModel(), myContext.getDataSource().getIntrospectionScope());
      }
      else {
        myContext.getDataSource().performBatch(() -> {
          try {
            introspect();
          }
          catch (SQLException e) {
            LOG.debug(e.getMessage(), e);
            ExceptionUtil.rethrowAllAsUnchecked(e);
          }
        });
      }
    }

    private void updateDatabaseInfo() throws SQLException {
      perform(null, connection -> myContext.getDataSource().refreshDatabaseInfo(connection.getMetaData()));
    }

    private void introspect() throws SQLException {
      try {
        // Maps a connection path to the databases introspected through it; the null key stands for
        // the initial connection.
        MultiMap<ObjectPath, BasicDatabase> tasks = MultiMap.createLinkedSet();
        ObjectPath initial = getInitialConnectionPath();
        perform(initial, connection -> {
          DatabaseMetaData metaData = connection.getMetaData();
          myContext.renewFamilyId(metaData);
          myContext.getDataSource().setupDefaults(connection);
          withFacade(connection, facade -> {
            prepareIntrospection(facade);
            try {
              myIntrospector.attachToDB(facade);
              // The session counts as first-time when the introspector's model has no roots; this
              // selects the progress wording and decides whether the scope is filled from the
              // model.
              myFirstTime = myIntrospector.getModel().getModelRoots().isEmpty();
              myIndicator.setText("Preparing to " + (myFirstTime ? "complete" : "incremental") + " introspection (" + facade.rdbms().code + ")");
              introspectDatabaseList();
              distributeDatabaseTasks(facade.getConnectionInfo().databaseName, tasks);
              // With no tasks, databases are still introspected with an empty list, so the scope,
              // visibility and namespace introspection run without a database filter.
              if (tasks.isEmpty()) {
                introspectDatabases(Collections.emptyList());
              }
              else {
                // Removing the null entry leaves only databases that need a reconnect for the loop
                // below.
                Collection<BasicDatabase> databases = tasks.remove(null);
                if (!ContainerUtil.isEmpty(databases)) introspectDatabases(databases);
              }
            }
            finally {
              myIntrospector.detachFromDB();
            }
          });
        });
        // Runs after the initial connection is released; each remaining database path gets its own
        // connection.
        for (Map.Entry<ObjectPath, Collection<BasicDatabase>> task : tasks.entrySet()) {
          if (task.getKey() != null && !task.getValue().isEmpty()) {
            reconnectAndIntrospectDatabases(task.getKey(), task.getValue());
          }
        }
        String extra = myContext.isSchemaListOnly() ? " [schemas only]" : "";
        myIndicator.setText("Finishing introspection (" + myRdbms.code + ")" + extra);
      } finally {
        // The write session is closed even when introspection fails part way.
        if (mySrcSession != null) {
          mySrcSession.close();
        }
      }
    }

    /**
     * Returns a database path only when the data source URL is bound to a database, choosing a
     * name present in both the stored scope and the selection. Example: scope keys {sales, *} and
     * selection keys {*} give the path DATABASE sales.
     */
    @Nullable
    private ObjectPath getInitialConnectionPath() {
      LocalDataSource dataSource = myContext.getDataSource();
      if (!JdbcUrlParserUtil.isDatabaseBounded(dataSource)) return null;

      IntrospectionScope scope = dataSource.getIntrospectionScope();
      MultiMap<String, String> scopeMap = scope.to(MultiMap.createLinkedSet());
      MultiMap<String, String> contextMap = contextToMap(myContext);

      String any = getAnyFromIntersection(scopeMap.keySet(), contextMap.keySet());
      return any == null ? null : new ObjectPath(ObjectKind.DATABASE, Collections.singletonList(any));
    }

    @Nullable
    private static String getAnyFromIntersection(Collection<? extends String> set1, Collection<? extends String> set2) {
      // "@" cannot be resolved to a concrete name here, so no path is chosen.
      if (set1.contains("@") || set2.contains("@")) return null;
      Condition<String> notStar = x -> !"*".equals(x);
      // "*" on one side accepts any concrete name from the other side.
      if (set2.contains("*")) {
        String any = ContainerUtil.find(set1, notStar);
        if (any != null) return any;
      }
      if (set1.contains("*")) {
        String any = ContainerUtil.find(set2, notStar);
        if (any != null) return any;
      }
      // Otherwise any non-star name common to both sets, or null if there is none.
      return ContainerUtil.find(JBIterable.from(set1).filter(set2::contains), notStar);
    }

    @NotNull
    private static MultiMap<String, String> contextToMap(@NotNull LoaderContext context) {
      MultiMap<String, String> map = MultiMap.createLinkedSet();
      for (Object o : context.getSelection()) {
        if (o instanceof DasObject) {
          DasObject sc = DasUtil.getSchemaObject((DasObject)o);
          DasObject db = DasUtil.getCatalogObject(sc);
          if (sc != null) map.putValue(db == null ? "*" : db.getName(), sc.getName());
        }
        else if (o instanceof String) {
          IntrospectionScopes.importScope((String)o).to(map);
        }
      }
      return map;
    }

    /**
     * Opens a connection to the given database path and introspects the databases over it,
     * attaching the introspector for the call and detaching it afterwards.
     */
    private void reconnectAndIntrospectDatabases(@NotNull final ObjectPath destination, @NotNull final Collection<BasicDatabase> databases)
      throws SQLException {
      perform(destination, connection -> {
        withFacade(connection, facade -> {
          myIndicator.setText(
            "Performing " + (myFirstTime ? "complete" : "incremental") + " introspection (" + facade.rdbms().code + ") of " + destination.kind.code() + " " + destination.getName());
          try {
            myIntrospector.attachToDB(facade);
            introspectDatabases(databases);
          }
          finally {
            myIntrospector.detachFromDB();
          }
        });
      });
    }

    /**
     * Lists schemas of the given databases only when the model has a database level, lets the
     * scope updater adjust visibility, stores the resulting scope, applies visibility, and then
     * introspects the chosen namespaces unless only schema lists are wanted.
     */
    private void introspectDatabases(@NotNull Collection<BasicDatabase> dbs) {
      IntrospectionScope firstScope = myContext.getDataSource().getIntrospectionScope();
      IntrospectionScope introspectionScope = firstScope;
      BasicModModel model = myIntrospector.getModel();
      try {
        if (model.getRoot().familyOf(ObjectKind.DATABASE) != null) {
          myIntrospector.introspectDatabaseSchemas(dbs.toArray(new BasicDatabase[dbs.size()]));
          introspectionScope = myContext.getScopeUpdater().updateVisibleNamespaces(introspectionScope, model);
        }
      }
      finally {
        // Runs in finally so the scope is stored even if schema listing throws; on first-time runs
        // with an empty scope it is filled from the model.
        if (myUpdateScopeFromIntrospector) {
          introspectionScope = updateIntrospectionScope(model, introspectionScope, true);
          myContext.getDataSource().setIntrospectionScope(introspectionScope);
        }
        else if (!introspectionScope.equals(firstScope)) {
          myContext.getDataSource().setIntrospectionScope(introspectionScope);
        }
      }
      updateModelVisibility(model, introspectionScope);

      if (myContext.isSchemaListOnly()) return;

      BasicNamespace[] namespaces = getNamespacesToIntrospect(myContext, model);
      if (!dbs.isEmpty()) {
        // Keeps namespaces that are one of these databases or lie inside one. Example: namespaces
        // empty and dbs {a, b} gives current empty, so a and b themselves are introspected.
        Collection<? extends BasicNamespace> current = JBIterable.of(namespaces).filter(n -> dbs.contains(n) || dbs.contains(n.getDbParent())).toList();
        if (current.isEmpty()) current = dbs;
        namespaces = current.toArray(new BasicNamespace[current.size()]);
      }
      myIntrospector.introspectAuto(namespaces);
    }

    /**
     * When the driver binds connections to a database, every database other than the connected one
     * goes under its own path and needs a reconnect; a null currentDb equals no name, so all of
     * them do. Otherwise all databases use the initial connection.
     */
    private void distributeDatabaseTasks(@Nullable String currentDb, @NotNull MultiMap<ObjectPath, BasicDatabase> tasks) {
      DatabaseDriver driver = myContext.getDataSource().getDatabaseDriver();
      DatabaseDriver.Bounds bounds = driver == null ? null : driver.getConnectionBounds();
      Set<BasicDatabase> databases = getDatabasesForIntrospection();
      if (bounds != null && bounds.boundTo == ObjectKind.DATABASE) {
        for (BasicDatabase database : databases) {
          if (database.getName().equals(currentDb)) {
            tasks.putValue(null, database);
          }
          else {
            tasks.putValue(ObjectPath.of(database), database);
          }
        }
      }
      else {
        tasks.put(null, databases);
      }
    }

    /**
     * Databases named by the selection take priority; the stored scope is used only when that
     * gives none.
     */
    private Set<BasicDatabase> getDatabasesForIntrospection() {
      Set<BasicDatabase> dbs = getDatabases(myContext);
      return dbs.isEmpty() ? getDatabasesFromScope(myContext) : dbs;
    }

    /**
     * Loads the namespace list and updates the scope; must run before introspectDatabases because
     * it sets myUpdateScopeFromIntrospector.
     */
    private void introspectDatabaseList() {
      IntrospectionScope firstScope = myContext.getDataSource().getIntrospectionScope();
      IntrospectionScope introspectionScope = firstScope;
      BasicModModel model = myIntrospector.getModel();
      try {
        myIntrospector.introspectNamespaces();
        introspectionScope = myContext.getScopeUpdater().updateVisibleNamespaces(introspectionScope, model);
      }
      finally {
        // The scope is filled from the introspected model only on a first-time run that began with
        // an empty scope.
        myUpdateScopeFromIntrospector = myFirstTime && introspectionScope.isEmpty();
        if (myUpdateScopeFromIntrospector) {
          introspectionScope = updateIntrospectionScope(model, introspectionScope, true);
          myContext.getDataSource().setIntrospectionScope(introspectionScope);
        }
        else if (!introspectionScope.equals(firstScope)) {
          myContext.getDataSource().setIntrospectionScope(introspectionScope);
        }
      }
    }

    private void prepareIntrospection(@NotNull DBFacade facade) {
      final LocalDataSource dataSource = myContext.getDataSource();
      // The model factory is tied to the project unless the data source is global.
      final ModelFactory modelFactory = DbSrcModelStorage.createFactory(dataSource.isGlobal() ? null : myContext.getProject(), dataSource.getUniqueId());

      final DBIntrospectionOptions options = getIntrospectionOptions(dataSource);

      // The generic introspector is used when the data source asks for the legacy one or the
      // facade is not supported natively.
      boolean forceGeneric = dataSource.useLegacyIntrospector();
      if (!forceGeneric) forceGeneric = !DBIntrospectorFactory.supportedByNativeIntrospector(facade);
      initIntrospector(facade, dataSource, modelFactory, options, forceGeneric);
    }

    private void initIntrospector(DBFacade facade,
                                  LocalDataSource dataSource,
                                  ModelFactory modelFactory,
                                  DBIntrospectionOptions options,
                                  boolean forceGeneric) {
      // Guards the once-per-session rule; a second prepareIntrospection call throws here.
      if (myIntrospector != null || mySrcSession != null) throw new AssertionError("Already have introspector");

      myIntrospector = DBIntrospectorFactory.createIntrospector(modelFactory, facade, forceGeneric);
      myIntrospector.setOptions(options);
      myIntrospector.setErrorSink(myContext.getErrorHandler()::addError);
      myIntrospector.setProgressIndicator(myIndicator);
      // tryCast yields null for other model types, and the introspector's own model then replaces
      // the data source's.
      BasicModModel model = ObjectUtils.tryCast(dataSource.getModel(), BasicModModel.class);
      myIntrospector.init(model);
      model = myIntrospector.getModel();
      if (model != dataSource.getModel()) {
        dataSource.setModel(model);
      }
      // A write session is opened only when the model's text storage is a DbSrcModelStorage;
      // introspect closes it in its finally block.
      DbSrcModelStorage storage = ObjectUtils.tryCast(model.getTextStorage(), DbSrcModelStorage.class);
      if (storage != null) {
        mySrcSession = storage.startWriteSession(model, myTransactionId);
      }
    }

    /**
     * Layers the remote facade under adapter and base facades, connects and runs the consumer. Any
     * exception is reported to the error handler and turned into ProcessCanceledException, so
     * callers never see the original; facades are disconnected outermost first, each only if it
     * was created.
     */
    private void withFacade(@NotNull DatabaseConnection connection, @NotNull ThrowableConsumer<DBFacade, Exception> consumer) {
      PrimeIntermediateFacade remoteFacade = getRemoteFacade(connection, myRdbms);
      IntegralIntermediateFacade intermediateFacade = null;
      DBFacade facade = null;
      try {
        intermediateFacade = new AdaptIntermediateFacade(remoteFacade);
        facade = new BaseFacade(intermediateFacade);
        facade.connect();
        consumer.consume(facade);
      }
      catch (Exception e) {
        AsyncUtil.addUnhandledError(myContext.getErrorHandler(), e, myContext.getDataSource().getName(), myContext.getFamilyId());
        throw new ProcessCanceledException();
      }
      finally {
        if (facade != null) facade.disconnect();
        if (intermediateFacade != null) intermediateFacade.disconnect();
        remoteFacade.disconnect();
      }
    }

    @NotNull
    private static PrimeIntermediateFacade getRemoteFacade(@NotNull DatabaseConnection connection, @NotNull Rdbms rdbms) {
      final PrimeIntermediateFacade remoteFacade;
      final RemoteConnection remoteConnection = RemoteUtil.castToRemoteNotNull(connection.getJdbcConnection(), RemoteConnection.class);
      try {
        RemoteFacade jdbaFacade = remoteConnection.jdbaFacade(rdbms.code);
        remoteFacade = RemoteUtil.castToLocal(jdbaFacade, PrimeIntermediateFacade.class);
        assert remoteFacade.rdbms().code.equals(rdbms.code);
      }
      catch (RemoteException e) {
        throw new RuntimeException(e);
      }
      return remoteFacade;
    }
  }

  @NotNull
  private static BasicNamespace[] getNamespacesToIntrospect(@NotNull LoaderContext context, @NotNull BasicModModel model) {
    if (context.isSchemaListOnly()) return NO_NAMESPACES;
    if (context.getSelection().contains("*")) return NO_NAMESPACES;

    // Selected objects become single-schema scopes; those without a schema or a database parent
    // are dropped.
    JBIterable<IntrospectionScope> fromDasObjects = JBIterable.from(context.getSelection())
      .filter(DasObject.class)
      .transform(o -> DasUtil.getSchemaObject(o))
      .filter(o -> o != null && o.getDbParent() != null)
      .transform(o -> IntrospectionScope.scopeOf(o.getDbParent().getName(), o.getName()));

    JBIterable<@NotNull IntrospectionScope> fromStringPatterns = JBIterable.from(context.getSelection()).filter(String.class)
      .transform(s -> IntrospectionScopes.importScope(s));

    List<IntrospectionScope> scopes = fromStringPatterns.append(fromDasObjects).unique().toList();
    boolean allSchemas = !JBIterable.from(scopes).filter(s -> s.containsSchema("*", "*")).isEmpty();
    if (allSchemas) return NO_NAMESPACES;

    // The traversal does not descend below schemas, so candidates are databases and schemas.
    JBIterable<BasicNamespace> visibleNamespaces = model.traverser(false)
      .expand(o -> o.getKind() != ObjectKind.SCHEMA)
      .filter(BasicNamespace.class);
    // Counts schemas plus databases without children, the same candidates the filter below can
    // match. Example: 3 schemas and 1 childless database all matched gives 4 == 4, so no narrowing
    // is returned.
    int nonLimitedCount = visibleNamespaces.filter(n ->
                                                     n.getKind() == ObjectKind.SCHEMA ||
                                                     n.getKind() == ObjectKind.DATABASE && !n.hasChildren()
    ).size();
    List<BasicNamespace> matched = visibleNamespaces.filter(n -> {
      if (n.getKind() == ObjectKind.SCHEMA) {
        for (IntrospectionScope scope : scopes) {
          if (DatabaseModelLoader.schemaMatches(n, scope)) return true;
        }
      }
      if (n.getKind() == ObjectKind.DATABASE && !n.hasChildren()) {
        for (IntrospectionScope scope : scopes) {
          if (scope.containsDatabase(n.getName())) return true;
        }
      }
      return false;
    })
      .toList();
    if (nonLimitedCount == matched.size()) return NO_NAMESPACES;
    return matched.toArray(new BasicNamespace[matched.size()]);
  }

  /**
   * A "*" selection yields an empty set, which makes getDatabasesForIntrospection fall back to the
   * scope. Otherwise collects selected databases and delegates of selected DbElements from this
   * data source's model, plus databases matched by string patterns.
   */
  private static Set<BasicDatabase> getDatabases(LoaderContext context) {
    if (context.getSelection().contains("*")) return Collections.emptySet();
    DasModel model = context.getDataSource().getModel();
    JBIterable<Object> sel = JBIterable.from(context.getSelection());
    return sel
      .append(sel.filter(DbElement.class).transform(o -> o.getDelegate()))
      .filter(BasicDatabase.class)
      .filter(o -> o.getModel() == model)
      .append(sel.filter(String.class).flatten(s -> scopeToDatabases(model, IntrospectionScopes.importScope(s))))
      .toSet();
  }

  private static Set<BasicDatabase> getDatabasesFromScope(LoaderContext context) {
    LocalDataSource source = context.getDataSource();
    IntrospectionScope scope = source.getIntrospectionScope();
    // An empty scope selects no databases.
    if (scope.isEmpty()) return Collections.emptySet();
    DasModel model = source.getModel();
    JBIterable<BasicDatabase> dbs = scopeToDatabases(model, scope);
    return dbs.toSet();
  }

  @NotNull
  private static JBIterable<BasicDatabase> scopeToDatabases(DasModel model, IntrospectionScope scope) {
    JBIterable<BasicDatabase> dbs = model.getModelRoots().filter(BasicDatabase.class);
    if (scope.containsDatabase("*")) return dbs;
    return dbs.filter(o ->
                        o.isCurrent() && scope.containsDatabase("@") ||
                        scope.containsDatabase(o.getName()));
  }

  /**
   * Databases are updated first, each with its own schemas, then schemas at root level, which have
   * no database and are keyed "*".
   */
  static void updateModelVisibility(@NotNull BasicModModel model, @NotNull IntrospectionScope scope) {
    model.modify(BasicModRoot.class, r -> {
      updateDatabasesVisibility(r.familyOf(ObjectKind.DATABASE), scope);
      updateSchemasVisibility(r.familyOf(ObjectKind.SCHEMA), null, scope);
    });
  }

  private static void updateDatabasesVisibility(@Nullable Family<? extends BasicElement> databases, @NotNull IntrospectionScope scope) {
    if (databases == null) return;
    // "*" makes every database visible regardless of names.
    boolean all = scope.containsDatabase("*");
    for (BasicModMateDatabase database : databases.jbi().filter(BasicModMateDatabase.class)) {
      boolean visible = all || scope.containsDatabase(database.getName()) || database.isCurrent() && scope.containsDatabase("@");
      database.setVisible(visible);
      updateSchemasVisibility(database.familyOf(ObjectKind.SCHEMA), database, scope);
    }
  }

  /**
   * If the scope does not include the database, all its schemas are hidden whatever their names.
   * Example: non-current database shop with scope {shop: [public]} shows public and hides its
   * other schemas; a null database is keyed "*" and never current.
   */
  private static void updateSchemasVisibility(@Nullable Family<? extends BasicElement> schemas,
                                              @Nullable BasicDatabase database,
                                              @NotNull IntrospectionScope scope) {
    if (schemas == null) return;
    String db = database == null ? "*" : database.getName();
    boolean dbCurrent = database != null && database.isCurrent();
    boolean hasDatabase = scope.containsDatabase(db) || dbCurrent && scope.containsDatabase("@");
    if (!hasDatabase) {
      schemas.jbi().filter(BasicModMateNamespace.class).forEach(s -> s.setVisible(false));
      return;
    }
    for (BasicModMateNamespace schema : schemas.jbi().filter(BasicModMateNamespace.class)) {
      boolean visible = scope.containsSchema(db, schema.getName());
      visible |= dbCurrent && scope.containsSchema("@", schema.getName());
      visible |= schema.isCurrent() && scope.containsSchema(db, "@");
      visible |= schema.isCurrent() && dbCurrent && scope.containsSchema("@", "@");
      schema.setVisible(visible);
    }
  }

  @NotNull
  private static DBIntrospectionOptions getIntrospectionOptions(LocalDataSource dataSource) {
    DBIntrospectionOptions.SourceLoading withSources = dataSource.getSourceLoading();
    return new DBIntrospectionOptions(withSources);
  }
}
