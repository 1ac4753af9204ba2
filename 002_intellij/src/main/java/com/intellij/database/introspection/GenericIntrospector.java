/*
 * Builds and refreshes a database model from JDBC metadata for a given Rdbms. The caller sets the
 * model factory and error sink, calls init to reuse or create the model, then calls attachToDB
 * with a DBFacade. Each introspect call runs inside one model modification and one session. Within
 * that, it wraps the JDBC DatabaseMetaData, sets the helper's casing, and then loads the database
 * list, the schema list and the contents of each schema in ordered passes. Table types, the
 * connection info and the optional source loader are held in fields that several passes read.
 */
package com.intellij.database.introspection;

import com.intellij.database.introspection.jdbcMetadataWrappers.ClosableIt;
import com.intellij.database.introspection.jdbcMetadataWrappers.DatabaseMetaDataWrapper;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PerObjectVersion;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicModDatabase;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModLikeTable;
import com.intellij.database.model.basic.BasicModMateDatabase;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.impl.ModelFactory;
import com.intellij.database.model.properties.JdbcTableType;
import com.intellij.database.util.DasUtil;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.progress.DumbProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.Conditions;
import com.intellij.util.PairConsumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.FactoryMap;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import com.intellij.util.containers.MultiMap;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.core.ConnectionInfo;
import org.jetbrains.dekaf.core.DBFacade;
import org.jetbrains.dekaf.core.DBSession;

import static com.intellij.database.introspection.GenericIntrospectorLegacyModelUtils.familyOf;
import static com.intellij.database.introspection.jdbcMetadataWrappers.MetaDataUtil.qName;
import static com.intellij.database.model.ModelConsts.LIKE_TABLE_KINDS;
import static com.intellij.database.util.DasUtil.byKind;
import static com.intellij.database.util.DasUtil.dasTraverser;
import static com.intellij.database.util.JdbcUtil.setCatalogSafe;
import static com.intellij.openapi.application.ApplicationManager.getApplication;
import static com.intellij.util.ArrayUtil.isEmpty;
import static com.intellij.util.containers.JBIterable.of;
import static com.intellij.util.containers.JBIterable.once;

/**
 * Not reentrant: the table type filter and the connection info live in fields that each
 * introspection run overwrites. One instance serves one Rdbms for its whole life, and attachToDB
 * enforces this.
 */
public class GenericIntrospector implements DBIntrospector {
  private final Rdbms myRdbms;
  private DBFacade myFacade;
  /**
   * Starts as the no-op indicator, and setProgressIndicator(null) restores it, so the many
   * checkCanceled and setText calls never meet null.
   */
  private ProgressIndicator myIndicator = DumbProgressIndicator.INSTANCE;
  private ModelFactory myModelFactory;
  /**
   * Has no default, so setErrorSink must be called before any introspection. introspectSchemas
   * reports to it directly, and createMeta hands it to the metadata wrapper.
   */
  private PairConsumer<String, Throwable> myErrorSink;
  /**
   * Refreshed at the start of every introspectSchemas run. Null means no type filter is passed to
   * the table query.
   */
  private String[] myTableTypes;
  /**
   * The object kinds derived from myTableTypes. Null means getTableFamilies keeps every like-table
   * kind.
   */
  private Set<ObjectKind> myTableKinds;
  /**
   * Stays null until init runs; getModel and every introspection step go through it.
   */
  private GenericIntrospectorHelper myHelper;
  private ConnectionInfo myInfo;
  /**
   * Chosen only in attachToDB and cleared by detachFromDB. When it is null, the sources pass is
   * skipped entirely.
   */
  private @Nullable SourceLoader mySrcLoader = null;
  /**
   * Read only when attachToDB runs, so setOptions must come before attaching for a change to take
   * effect.
   */
  private boolean myWithSources = false;

  public GenericIntrospector(@NotNull Rdbms rdbms) {
    myRdbms = rdbms;
  }

  public void setModelFactory(ModelFactory modelFactory) {
    myModelFactory = modelFactory;
  }

  @Override
  public void init(@Nullable BasicModModel model) {
    // A non-null helper marks the instance as initialized, so a second init call throws instead of
    // replacing the model.
    if (myHelper != null) {
      throw new IllegalStateException(getClass().getSimpleName() + " already initialized");
    }
    Rdbms requiredRdbms = myRdbms;
    // A model built for another Rdbms is discarded in favour of a fresh one, which requires
    // setModelFactory to have been called.
    BasicModModel theModel = createModelIfNotSuitable(requiredRdbms, model);
    myHelper = new GenericIntrospectorHelper(theModel, requiredRdbms);
  }

  @Override
  public void attachToDB(@NotNull DBFacade db) {
    // Re-attaching first clears the old facade, connection info and source loader, so nothing from
    // the previous connection is kept.
    if (myFacade != null) detachFromDB();
    // Compares the enum values by identity. Switching to a different database type on the same
    // introspector is an error, not a reset.
    if (db.rdbms() != myRdbms) {
      throw new AssertionError("Database type changed while introspecting (" + myRdbms.code + " -> " + db.rdbms().code + ")");
    }
    myFacade = db;
    myInfo = myFacade.getConnectionInfo();
    // Providers are asked in extension order, and the first one that returns a loader wins. If
    // none does, mySrcLoader stays null and sources are never loaded.
    if (!myWithSources) return;
    for (SourceLoaderProvider provider : SourceLoaderProvider.EP_NAME.getExtensions()) {
      mySrcLoader = provider.create(myFacade);
      if (mySrcLoader != null) return;
    }
  }

  @Override
  public void detachFromDB() {
    myFacade = null;
    myInfo = null;
    mySrcLoader = null;
  }

  private BasicModModel createModelIfNotSuitable(@NotNull Rdbms rdbms, @Nullable BasicModModel model) {
    // Reuses the caller's model only when it was built for the same Rdbms. A null model or a
    // mismatched one falls through to the factory.
    if (model != null && model.getRdbms() == rdbms) return model;
    else return myModelFactory.createModel(rdbms);
  }

  @Override
  public void setOptions(@NotNull DBIntrospectionOptions options) {
    // Every SourceLoading value other than NO_SOURCES turns source loading on.
    myWithSources = options.getSources() != DBIntrospectionOptions.SourceLoading.NO_SOURCES;
  }

  @Override
  public @NotNull DBIntrospectionOptions getOptions() {
    // Always returns the shared defaults; what setOptions received is not reflected here.
    return BaseIntrospectionFunctions.DEFAULT_OPTIONS;
  }

  @Override
  public @NotNull BasicModModel getModel() {
    return myHelper.getModel();
  }

  @Override
  public void setProgressIndicator(@Nullable ProgressIndicator indicator) {
    myIndicator = indicator == null ? DumbProgressIndicator.INSTANCE : indicator;
  }

  @Override
  public @Nullable ProgressIndicator getProgressIndicator() {
    return myIndicator;
  }

  @Override
  public void introspectAuto(@NotNull BasicNamespace @NotNull ... namespaces) {
    // The whole run shares one session and one model modification, so the metadata wrapper and the
    // connection's catalog state carry across every step below.
    if (myFacade == null) throw new AssertionError("Not connected to database");
    getModel().modify(BasicModRoot.class, r -> myFacade.inSession(s -> {
      DatabaseMetaDataWrapper meta = createMeta(s);
      // Casing must be set before any step that creates model elements by name.
      myHelper.setCasing(meta.getCasing());
      // With no namespaces given, the database and schema lists are refreshed first. schemas()
      // then walks the whole model, so every schema found, including newly listed ones, gets
      // introspected.
      if (namespaces.length == 0) {
        introspectDatabaseList(meta);
      }
      introspectSchemas(meta, schemas(namespaces));
    }));
  }

  @Override
  public void introspectNamespaces() {
    if (myFacade == null) throw new AssertionError("Not connected to database");
    getModel().modify(BasicModRoot.class, r -> myFacade.inSession(s -> {
      DatabaseMetaDataWrapper meta = createMeta(s);
      myHelper.setCasing(meta.getCasing());
      introspectDatabaseList(meta);
    }));
  }

  @Override
  public void introspectDatabaseSchemas(@NotNull BasicDatabase @NotNull ... databases) {
    if (myFacade == null) throw new AssertionError("Not connected to database");
    getModel().modify(BasicModRoot.class, r -> myFacade.inSession(s -> {
      DatabaseMetaDataWrapper meta = createMeta(s);
      myHelper.setCasing(meta.getCasing());
      // Namespaces that are not BasicModDatabase instances are silently dropped by the filter.
      introspectSchemaList(meta, JBIterable.of(databases).filter(BasicModDatabase.class));
    }));
  }

  private void introspectSchemas(@NotNull DatabaseMetaDataWrapper meta, @NotNull JBIterable<BasicModSchema> schemas) {
    try {
      // If the table type query fails, the error is reported and myTableTypes becomes null. Tables
      // of every type are then requested, and every like-table family is refreshed.
      myTableTypes = meta.getAllTableTypes();
    }
    catch (SQLException e) {
      myErrorSink.consume("Failed to retrieve table types", e);
      myTableTypes = null;
    }
    // Maps each reported JDBC type name to its model kind. For example, types ["TABLE", "VIEW"]
    // yield a set of the kinds those two names map to, and getTableFamilies refreshes only those
    // families.
    myTableKinds = isEmpty(myTableTypes) ? null :
                   JBIterable.of(myTableTypes)
                     .transform(x -> JdbcTableType.findByName(x).getKind())
                     .toSet();
    // Groups the schemas by their owning database so each catalog is switched to once per pass. A
    // schema with no database lands under a null key.
    MultiMap<BasicModNamespace, BasicModSchema> byCatalog = MultiMap.create();
    for (BasicModSchema schema : schemas) {
      byCatalog.putValue(myHelper.getDatabase(schema), schema);
    }

    // Remembers the connection's catalog so the finally block can restore it after forEachCatalog
    // has switched catalogs per group. If getCatalog throws, catalog stays null and schemas are
    // still introspected.
    String catalog = null;
    try {
      catalog = meta.getConnection().getCatalog();
    }
    catch (SQLException e) {
      myErrorSink.consume("Failed to get current catalog", e);
    }
    try {
      introspectSchemasByCatalogs(meta, byCatalog);
    }
    finally {
      // Runs even when a cancellation thrown by checkCanceled unwinds the passes, so the
      // connection always goes back to the catalog it started with, or to null if the read failed.
      setCatalogSafe(meta.getConnection(), catalog);
    }
  }

  private void introspectSchemasByCatalogs(@NotNull DatabaseMetaDataWrapper meta,
                                           @NotNull MultiMap<BasicModNamespace, BasicModSchema> byCatalog) {
    // The first pass creates tables, routines and types for every schema. The later passes fill in
    // columns, keys, arguments and attributes of elements that must already exist.
    forEachSchemaInCatalog(meta, byCatalog, s -> {
      introspectTablesInSchema(meta, s);
      introspectRoutinesInSchema(meta, s);
      introspectTypesInSchema(meta, s);
    });
    // Keys are loaded right after columns for the same schema, and only for members of the TABLE
    // family.
    forEachSchemaInCatalog(meta, byCatalog, s -> {
      introspectColumnsInSchema(meta, s);
      ModNamingFamily<BasicModNamedElement> tables = familyOf(s, ObjectKind.TABLE);
      if (tables != null) {
        tables.forEach(t -> introspectTableKeys(meta, (BasicModLikeTable)t));
      }
      introspectPrototypesInSchema(meta, s);
      introspectTypeAttributesInSchema(meta, s);
    });
    // Foreign keys and indices start only after the second pass has finished for every schema in
    // every catalog. Columns and keys of all grouped schemas therefore exist by then.
    forEachSchemaInCatalog(meta, byCatalog, s -> {
      ModNamingFamily<BasicModNamedElement> tables = familyOf(s, ObjectKind.TABLE);
      if (tables != null) {
        tables.forEach(t -> introspectTableForeignKeys(meta, (BasicModLikeTable)t));
        tables.forEach(t -> introspectTableIndices(meta, (BasicModLikeTable)t));
      }
    });
    if (mySrcLoader != null) {
    // The sources pass runs inside the model's writeSources call and revisits each catalog, so the
    // loader sees the connection switched to each schema's database.
    getModel().writeSources(() -> {
      forEachSchemaInCatalog(meta, byCatalog, s -> {
        myIndicator.checkCanceled();
        myIndicator.setText("Sources in " + qName(s));
        mySrcLoader.loadSources(dasTraverser().withRoot(s)
                                  .filter(BasicModSourceAware.class), meta.getConnection());
      });
    });
    }
  }

  /**
   * Switches the shared connection to the catalog named by each group's database, or to null for
   * schemas with no database, before handing the group to the callback.
   */
  private static void forEachCatalog(@NotNull DatabaseMetaDataWrapper meta,
                                     @NotNull MultiMap<BasicModNamespace, BasicModSchema> grouped,
                                     @NotNull Consumer<Iterable<BasicModSchema>> process) {
    for (Map.Entry<BasicModNamespace, Collection<BasicModSchema>> entry : grouped.entrySet()) {
      setCatalogSafe(meta.getConnection(), entry.getKey() == null ? null : entry.getKey().getName());
      process.accept(entry.getValue());
    }
  }

  /**
   * Visits the schemas catalog by catalog. Each call re-switches the catalog, because earlier work
   * may have left the connection on another one.
   */
  private static void forEachSchemaInCatalog(@NotNull DatabaseMetaDataWrapper meta,
                                             @NotNull MultiMap<BasicModNamespace, BasicModSchema> grouped,
                                             @NotNull Consumer<BasicModSchema> process) {
    forEachCatalog(meta, grouped, ss -> ss.forEach(process));
  }

  private void introspectTablesInSchema(@NotNull DatabaseMetaDataWrapper meta,
                                      @NotNull BasicModSchema schema) {
    myIndicator.checkCanceled();
    myIndicator.setText("Table list in " + qName(schema));
    JBIterable<ModFamily<? extends BasicModLikeTable>> families = getTableFamilies(schema);
    families.forEach(f -> f.markChildrenAsSyncPending());
    // A null table name pattern lists every table in the schema. The types come from myTableTypes,
    // or null for all types.
    try (ClosableIt<? extends DatabaseMetaDataWrapper.Table> tableIt = meta.tables(myHelper.asSchema(schema), null, myTableTypes)) {
      for (DatabaseMetaDataWrapper.Table table : once(tableIt)) {
        myIndicator.checkCanceled();
        myHelper.createTable(schema, table);
      }
    }
    catch (SQLException e) {
      myErrorSink.consume("Failed to retrieve tables in " + qName(schema), e);
    }
    families.forEach(f -> cleanupFamily(f));
  }

  /**
   * Returns only families the schema actually has. With myTableKinds set to {TABLE}, for example,
   * a schema's view family is left out and is neither marked nor cleaned here.
   */
  private @NotNull JBIterable<ModFamily<? extends BasicModLikeTable>> getTableFamilies(@NotNull BasicModSchema schema) {
    JBIterable<ObjectKind> kinds = JBIterable.from(LIKE_TABLE_KINDS);
    if (myTableKinds != null) kinds = kinds.filter(myTableKinds::contains);
    return kinds
      .<ModFamily<? extends BasicModLikeTable>>transform(kind -> familyOf(schema, kind))
      .filter(Conditions.notNull());
  }

  private void introspectTableKeys(@NotNull DatabaseMetaDataWrapper meta,
                                   @NotNull BasicModLikeTable table) {
    ModFamily<?> keys = table.familyOf(ObjectKind.KEY);
    // Views and other non-TABLE like-tables return before touching the indicator, as do tables
    // without a key family.
    if (table.getKind() != ObjectKind.TABLE || keys == null) return;
    myIndicator.checkCanceled();
    myIndicator.setText("Keys in " + qName(table));
    keys.markChildrenAsSyncPending();
    // Catches Exception rather than only SQLException, so a failure while building one table's
    // keys is reported under the table's name and the loop moves on to the next table.
    try (ClosableIt.GroupingIt<DatabaseMetaDataWrapper.TableKey, DatabaseMetaDataWrapper.TableKeyColumn>
           keyIt = meta.tableKeys(myHelper.asTable(table))) {
      myHelper.createKeys(table, keyIt);
    }
    catch (Exception ex) {
      myErrorSink.consume(qName(table), ex);
    }
    cleanupFamily(keys);
  }

  /**
   * Follows the same bracket as introspectTableKeys, but over the FOREIGN_KEY family. It is called
   * only in the third pass, after keys exist for all grouped schemas.
   */
  private void introspectTableForeignKeys(@NotNull DatabaseMetaDataWrapper meta,
                                          @NotNull BasicModLikeTable table) {
    ModFamily<?> fKeys = table.familyOf(ObjectKind.FOREIGN_KEY);
    if (table.getKind() != ObjectKind.TABLE || fKeys == null) return;
    myIndicator.checkCanceled();
    myIndicator.setText("Foreign keys in " + qName(table));
    fKeys.markChildrenAsSyncPending();
    try (ClosableIt.GroupingIt<DatabaseMetaDataWrapper.TableFKey, DatabaseMetaDataWrapper.TableFKeyColumn>
           fkColumnIt = meta.tableFKeyColumns(myHelper.asTable(table))) {
      myHelper.createForeignKeys(table, fkColumnIt);
    }
    catch (Exception ex) {
      myErrorSink.consume(qName(table), ex);
    }
    cleanupFamily(fKeys);
  }

  /**
   * Follows the same bracket as introspectTableKeys, but over the INDEX family.
   */
  private void introspectTableIndices(@NotNull DatabaseMetaDataWrapper meta,
                                      @NotNull BasicModLikeTable table) {
    ModFamily<?> indices = table.familyOf(ObjectKind.INDEX);
    if (table.getKind() != ObjectKind.TABLE || indices == null) return;
    myIndicator.checkCanceled();
    myIndicator.setText("Indices in " + qName(table));
    indices.markChildrenAsSyncPending();
    try (ClosableIt.GroupingIt<DatabaseMetaDataWrapper.TableIndex, DatabaseMetaDataWrapper.TableIndexColumn>
           indexColumnIt = meta.tableIndexColumns(myHelper.asTable(table))){
      myHelper.createIndices(table, indexColumnIt);
    }
    catch (Exception ex) {
      myErrorSink.consume(qName(table), ex);
    }
    cleanupFamily(indices);
  }

  /**
   * Loads columns for a whole schema in one metadata query, restricted to the names of the known
   * like-tables. The rows come back grouped by table and are routed to the matching model table.
   */
  private void introspectColumnsInSchema(@NotNull DatabaseMetaDataWrapper meta, @NotNull BasicModSchema schema) {
    myIndicator.checkCanceled();
    myIndicator.setText("Table columns in " + qName(schema));
    JBIterable<BasicModLikeTable> tables = getTableFamilies(schema).flatten(o -> o).filter(BasicModLikeTable.class);
    // Keyed by simple name: if two like-tables share a name across families, the one iterated last
    // receives the columns.
    Map<String, BasicModLikeTable> name2Table = ContainerUtil.newHashMap();
    for (BasicModLikeTable table : tables) {
      markChildrenAsSyncPending(familyOf(table, ObjectKind.COLUMN));
      name2Table.put(table.getName(), table);
    }
    try (ClosableIt.GroupingIt<DatabaseMetaDataWrapper.Table, DatabaseMetaDataWrapper.TableColumn>
           columnIt = meta.tableColumns(myHelper.asSchema(schema), null, name2Table.keySet())){
      for (DatabaseMetaDataWrapper.Table table : once(columnIt)) {
        myIndicator.checkCanceled();
        // groupIt() yields the column rows of the table just returned by the outer iteration. It
        // must be consumed before the outer loop advances.
        myHelper.createColumns(name2Table.get(table.name), columnIt.groupIt());
      }
    }
    catch (SQLException e) {
      myErrorSink.consume(qName(schema), e);
    }
    // Column families are cleaned after the query even when it failed, mirroring the marks set
    // before it.
    for (BasicModLikeTable table : tables) {
      cleanupFamily(table.familyOf(ObjectKind.COLUMN));
    }
  }

  private void introspectTypeAttributesInSchema(@NotNull DatabaseMetaDataWrapper meta, @NotNull BasicModSchema schema) {
    myIndicator.checkCanceled();
    ModNamingFamily<?> types = familyOf(schema, ObjectKind.OBJECT_TYPE);
    // Skips the metadata query when the schema has no object types to attach attributes to.
    if (types == null || types.isEmpty()) return;
    myIndicator.setText("Type attributes in " + qName(schema));
    Map<String, BasicModElement> name2Type = ContainerUtil.newHashMap();
    for (BasicModElement type : types) {
      markChildrenAsSyncPending(familyOf(type, ObjectKind.OBJECT_ATTRIBUTE));
      name2Type.put(type.getName(), type);
    }
    try (ClosableIt.GroupingIt<DatabaseMetaDataWrapper.UserDefinedType, DatabaseMetaDataWrapper.UserDefinedTypeAttribute>
           attrIt = meta.userDefinedTypeAttributes(myHelper.asSchema(schema), null, name2Type.keySet())){
      for (DatabaseMetaDataWrapper.UserDefinedType type : once(attrIt)) {
        myIndicator.checkCanceled();
        myHelper.createUserDefinedTypeAttributes(name2Type.get(type.name), attrIt.groupIt());
      }
    }
    catch (SQLException e) {
      myErrorSink.consume(qName(schema), e);
    }
    for (BasicModElement type : types) {
      cleanupFamily(type.familyOf(ObjectKind.OBJECT_ATTRIBUTE));
    }
  }

  /**
   * Loads routine arguments and matches each returned routine group back to its model routine
   * through RoutineMap. map::guessType is passed into the query as a callback.
   */
  private void introspectPrototypesInSchema(@NotNull DatabaseMetaDataWrapper meta, @NotNull BasicModSchema schema) {
    myIndicator.checkCanceled();
    myIndicator.setText("Prototypes in " + qName(schema));
    JBIterable<ModFamily<?>> routineFamilies = getRoutineFamilies(schema);
    // Covers routines directly in the schema and those inside packages, because getRoutineFamilies
    // includes package routine families.
    JBIterable<BasicModRoutine> routines = routineFamilies.flatten(o -> o).filter(BasicModRoutine.class);
    GenericIntrospectorHelper.RoutineMap map = myHelper.createRoutineMap();
    for (BasicModRoutine routine : routines) {
      markChildrenAsSyncPending(familyOf(routine, ObjectKind.ARGUMENT));
      map.put(routine);
    }
    try (ClosableIt.GroupingIt<DatabaseMetaDataWrapper.Routine, DatabaseMetaDataWrapper.RoutineArgument>
           argumentIt = meta.routineArguments(myHelper.asSchema(schema), null, map::guessType)){
      for (DatabaseMetaDataWrapper.Routine routine : once(argumentIt)) {
        myIndicator.checkCanceled();
        myHelper.createArguments(map.get(routine), argumentIt.groupIt());
      }
    }
    catch (SQLException e) {
      myErrorSink.consume(qName(schema), e);
    }
    for (BasicModRoutine routine : routines) {
      cleanupFamily(routine.familyOf(ObjectKind.ARGUMENT));
    }
    // After the argument families are cleaned, every routine family, package families included, is
    // sorted again.
    routineFamilies.forEach(f -> f.sort());
  }

  private void introspectRoutinesInSchema(@NotNull DatabaseMetaDataWrapper meta, @NotNull BasicModSchema schema) {
    myIndicator.checkCanceled();
    myIndicator.setText("Routine list in " + qName(schema));
    JBIterable<ModFamily<?>> routineFamilies = getRoutineFamilies(schema);
    // A null name pattern and null types list every routine, so all routine families, including
    // those inside packages, are marked before the listing.
    routineFamilies.forEach(f -> f.markChildrenAsSyncPending());
    try (ClosableIt<? extends DatabaseMetaDataWrapper.Routine> routineIt = meta.routines(myHelper.asSchema(schema), null, null)) {
      for (DatabaseMetaDataWrapper.Routine routine : once(routineIt)) {
        myIndicator.checkCanceled();
        myHelper.createRoutine(schema, routine);
      }
    }
    catch (SQLException e) {
      myErrorSink.consume("Failed to retrieve routines in " + qName(schema), e);
    }
    routineFamilies.forEach(f -> cleanupFamily(f));
  }

  /**
   * Queries for extra types only in one case: the Sybase family with a schema named dbo, compared
   * case-insensitively. For example, schema "DBO" gets target ALIAS_TYPE; every other schema
   * returns without a query.
   */
  private void introspectAdditionalTypes(@NotNull DatabaseMetaDataWrapper meta, @NotNull BasicModSchema schema) {
    ObjectKind target = null;
    String scName = schema.getName();
    if (myHelper.getFamilyId().isSybase() && "dbo".equalsIgnoreCase(scName)) {
      target = ObjectKind.ALIAS_TYPE;
    }
    if (target == null) return;
    try (ClosableIt<? extends DatabaseMetaDataWrapper.Type> typesIt = meta.types()) {
      for (DatabaseMetaDataWrapper.Type type : once(typesIt)) {
        myIndicator.checkCanceled();
        myHelper.createType(schema, type, target);
      }
    }
    catch (SQLException e) {
      myErrorSink.consume("Failed to retrieve types in " + qName(schema), e);
    }
  }

  private void introspectTypesInSchema(@NotNull DatabaseMetaDataWrapper meta, @NotNull BasicModSchema schema) {
    myIndicator.checkCanceled();
    myIndicator.setText("Types list in " + qName(schema));
    JBIterable<ModFamily<?>> userDefinedTypeFamilies = getUserDefinedTypeFamilies(schema);
    userDefinedTypeFamilies.forEach(f -> f.markChildrenAsSyncPending());
    try (ClosableIt<? extends DatabaseMetaDataWrapper.UserDefinedType> userDefinedTypesIt =
           meta.userDefinedTypes(myHelper.asSchema(schema), null)) {
      for (DatabaseMetaDataWrapper.UserDefinedType ud : once(userDefinedTypesIt)) {
        myIndicator.checkCanceled();
        myHelper.createUserDefinedType(schema, ud);
      }
    }
    catch (SQLException e) {
      myErrorSink.consume("Failed to retrieve user types in " + qName(schema), e);
    }
    // Runs before the cleanup because ALIAS_TYPE is among the families marked above. Alias types
    // created here are therefore kept by the same bracket.
    introspectAdditionalTypes(meta, schema);
    userDefinedTypeFamilies.forEach(GenericIntrospector::cleanupFamily);
  }

  /**
   * Models with a DATABASE family list the databases and then refresh schemas only of the current
   * ones. Otherwise a root SCHEMA family is required. Failures here throw rather than going to the
   * error sink, which aborts the session.
   */
  private void introspectDatabaseList(@NotNull DatabaseMetaDataWrapper meta) {
    Family<?> databases = getModel().getRoot().familyOf(ObjectKind.DATABASE);
    if (databases != null) {
      try (ClosableIt<String>dbIt = meta.databases()) {
        fillDatabases(dbIt);
      }
      catch (SQLException e) {
        throw new GenericIntrospectionException("Failed to retrieve databases", e);
      }
      introspectSchemaList(
        meta,
        JBIterable.from(databases)
          .filter(BasicModDatabase.class)
          .filter(d -> d.isCurrent())
      );
      return;
    }

    if (getModel().getRoot().familyOf(ObjectKind.SCHEMA) == null) {
      throw new GenericIntrospectionException("Model does not contain database/schema namespace", null);
    }
    introspectSchemaList(meta, JBIterable.empty());
  }

  private void introspectSchemaList(@NotNull DatabaseMetaDataWrapper meta, @NotNull JBIterable<BasicModDatabase> databases) {
    // Only the schema families of the given databases are marked here. A root-level SCHEMA family
    // is marked inside fillSchemas.
    for (BasicModDatabase db : databases) db.getSchemas().markChildrenAsSyncPending();
    JBIterable<String> dbs = databases.transform(DasUtil.TO_NAME);
    // With no databases given in schema-db mode, the names returned by meta.databases() are used
    // as the catalogs to list schemas from.
    if (databases.isEmpty() && myHelper.isSchemaDbMode()) {
      try (ClosableIt<String>dbIt = meta.databases()) {
        dbs = JBIterable.from(ContainerUtil.collect(dbIt));
      }
      catch (SQLException e) {
        throw new GenericIntrospectionException("Failed to retrieve schemas", e);
      }
    }
    try (ClosableIt<DatabaseMetaDataWrapper.Schema> schemaIt = meta.schemas(dbs)) {
      fillSchemas(schemaIt);
    }
    catch (SQLException e) {
      throw new GenericIntrospectionException("Failed to retrieve schemas", e);
    }
    // Cleans only the given databases' schema families. Families created while filling are cleaned
    // inside fillSchemas.
    for (BasicModDatabase db : databases) cleanupFamily(db.getSchemas());
  }

  /**
   * Prefers the namespace whose name matches the connection info. Otherwise it picks the only
   * candidate, for example [a] gives a while [a, b] with no match gives null.
   */
  private @Nullable <T extends BasicNamespace> T getCurrentOrSole(@NotNull Iterable<? extends T> namespaces) {
    JBIterable<? extends T> nsp = JBIterable.from(namespaces);
    T current = nsp.filter(sc -> isCurrent(sc)).first();
    if (current != null) return current;
    return nsp.size() == 1 ? nsp.first() : null;
  }

  /**
   * When the root has a SCHEMA family, every schema row goes there. Otherwise each row's database
   * is created first, and that database's schema family is marked on first sight only, because
   * Set.add returns false for repeats.
   */
  private void fillSchemas(Iterator<DatabaseMetaDataWrapper.Schema> schemaIt) {
    Set<ModNamingFamily<? extends BasicModSchema>> schemaFamilies = ContainerUtil.newLinkedHashSet();
    ModNamingFamily<? extends BasicModSchema> root = familyOf((BasicModElement)getModel().getRoot(), ObjectKind.SCHEMA);
    if (root != null) {
      root.markChildrenAsSyncPending();
      schemaFamilies.add(root);
    }
    for (DatabaseMetaDataWrapper.Schema schema : once(schemaIt)) {

      if (root == null) {
        BasicModDatabase database = myHelper.createDatabase(schema.database);
        ModNamingFamily<? extends BasicModSchema> schemas = database == null ? null : familyOf(database, ObjectKind.SCHEMA);
        if (schemas != null && schemaFamilies.add(schemas)) {
          schemas.markChildrenAsSyncPending();
        }
      }
      myHelper.createSchema(schema);
    }
    for (ModNamingFamily<? extends BasicModSchema> schemas : schemaFamilies) {
      // Clearing the flags before getCurrentOrSole is safe, because current-ness is decided by
      // comparing names with the connection info, not by reading the flag.
      for (BasicModSchema sc : schemas) sc.setCurrent(false);
      boolean hasVisibleSc = !schemas.jbi().filter(sc -> sc.isVisible()).isEmpty();
      BasicModSchema curSc = getCurrentOrSole(schemas);
      if (curSc != null) {
        // Forces the current schema visible only when no schema in the family is visible, so the
        // user's visibility choices are otherwise kept.
        if (!hasVisibleSc) curSc.setVisible(true);
        curSc.setCurrent(true);
      }
      else if (getApplication().isUnitTestMode() && schemas.stream().noneMatch(sc -> sc.isVisible())) {
        for (BasicModSchema sc : schemas) sc.setVisible(true);
      }
    }
    for (ModNamingFamily<? extends BasicModSchema> family : schemaFamilies) {
      cleanupFamily(family);
    }
  }

  /**
   * Creates a database for each name reported and then marks the one matching the connection as
   * current, or the sole database when only one exists. If no database is visible, that one is
   * also made visible.
   */
  private void fillDatabases(Iterator<String>dbIt) {
    ModNamingFamily<?> root = familyOf((BasicModElement)getModel().getRoot(), ObjectKind.DATABASE);
    if (root == null) return;
    root.markChildrenAsSyncPending();
    for (String db : once(dbIt)) {
      myHelper.createDatabase(db);
    }
    JBIterable<BasicModMateDatabase> databases = JBIterable.from(root).filter(BasicModMateDatabase.class);
    boolean hasVisibleDb = !databases.filter(db -> db.isVisible()).isEmpty();
    BasicModMateDatabase curDb = getCurrentOrSole(databases);
    for (BasicModMateDatabase db : databases) db.setCurrent(false);
    if (curDb != null) {
      if (!hasVisibleDb) curDb.setVisible(true);
      curDb.setCurrent(true);
    }
    cleanupFamily(root);
  }

  /**
   * Casts pick the overload statically. Namespaces that are neither a database nor a schema, and
   * null, count as not current.
   */
  private boolean isCurrent(@Nullable BasicNamespace nsp) {
    if (nsp instanceof BasicDatabase) return isCurrent(((BasicDatabase)nsp));
    if (nsp instanceof BasicSchema) return isCurrent(((BasicSchema)nsp));
    return false;
  }

  private boolean isCurrent(@Nullable BasicDatabase db) {
    // Detached, meaning myInfo is null, nothing is current.
    if (db == null || myInfo == null) return false;
    return db.getName().equals(myInfo.databaseName);
  }

  private boolean isCurrent(@Nullable BasicSchema sc) {
    if (sc == null || myInfo == null) return false;
    // In schema-db mode a schema is current when it matches the database name. Otherwise it must
    // match the schema name or the user name, so with no schema name and user "app", schema "app"
    // is current.
    return myHelper.isSchemaDbMode() ? sc.getName().equals(myInfo.databaseName) :
           sc.getName().equals(myInfo.schemaName) || sc.getName().equals(myInfo.userName);
  }

  /**
   * The JDBC connection is obtained from the session as the service named "jdbc-connection".
   * Without it, or without metadata, introspection stops with an exception.
   */
  private @NotNull DatabaseMetaDataWrapper createMeta(DBSession s) {
    Connection connection = s.getSpecificService(Connection.class, "jdbc-connection");
    if (connection == null) {
      throw new GenericIntrospectionException("Failed to get connection", null);
    }
    DatabaseMetaDataWrapper wrapper;
    try {
      wrapper = DatabaseMetaDataWrapper.create(connection, connection.getMetaData(), myHelper.getFamilyId())
        .withErrorSink(myErrorSink);
    }
    catch (SQLException e) {
      throw new GenericIntrospectionException("Failed to retrieve meta data", e);
    }
    return wrapper;
  }

  /**
   * Null or empty input starts from the model's roots. Traversal expands only DATABASE nodes, so
   * schemas nested in databases are reached while deeper objects are not.
   */
  public @NotNull JBIterable<BasicModSchema> schemas(@Nullable BasicNamespace @Nullable ... namespaces) {
    JBTreeTraverser<DasObject> traverser = getModel().traverser();
    return (namespaces == null || namespaces.length == 0 ? traverser : traverser.withRoots(of(namespaces)))
      .expand(byKind(ObjectKind.DATABASE))
      .filter(byKind(ObjectKind.SCHEMA))
      .filter(BasicModSchema.class);
  }

  /**
   * Combines the schema's routine family, the package family itself, and the routine family of
   * each package. Packages without a routine family are skipped.
   */
  public @NotNull JBIterable<ModFamily<?>> getRoutineFamilies(@NotNull BasicModSchema schema) {
    JBIterable<ModFamily<?>> routineFamilies = JBIterable.of(schema.familyOf(ObjectKind.ROUTINE));
    ModFamily<?> packages = schema.familyOf(ObjectKind.PACKAGE);
    if (packages != null) {
      JBIterable<ModFamily<?>> pkg = JBIterable.of(packages);
      routineFamilies = routineFamilies
        .append(pkg)
        .append(pkg.flatten(o -> o)
                  .transform(e -> ((BasicModElement)e).familyOf(ObjectKind.ROUTINE))
                  .filter(Conditions.notNull())
        );
    }
    return routineFamilies;
  }

  /**
   * Limited to these four kinds, and the families the schema lacks are dropped.
   */
  public @NotNull JBIterable<ModFamily<?>> getUserDefinedTypeFamilies(@NotNull BasicModSchema schema) {
    return JBIterable.of(ObjectKind.ALIAS_TYPE, ObjectKind.COLLECTION_TYPE, ObjectKind.OBJECT_TYPE, ObjectKind.TABLE_TYPE)
      .transform(schema::familyOf)
      .filter(Conditions.notNull());
  }

  /**
   * Null-tolerant so callers can pass the result of familyOf on an element that lacks the kind.
   */
  private static void markChildrenAsSyncPending(@Nullable ModFamily f) {
    if (f == null) return;
    f.markChildrenAsSyncPending();
  }

  /**
   * Finishes the mark bracket: it removes the children still marked as pending, then sorts what
   * remains.
   */
  private static void cleanupFamily(@Nullable ModFamily f) {
    if (f == null) return;
    f.removeSyncPendingChildren();
    f.sort();
  }

  @Override
  public void introspectSessionState() {
  }

  @Override
  public void introspectFragment(@NotNull BasicNamespace namespace,
                                 boolean withSources,
                                 @NotNull ObjectKind objectKind,
                                 @NotNull String @NotNull ... objectNames) {
  }

  /**
   * Carries failures that abort a run, such as a missing connection, unreadable metadata or failed
   * database or schema lists.
   */
  private static class GenericIntrospectionException extends DBIntrospectionException {
    public GenericIntrospectionException(String message, Throwable cause) {
      super(message, cause);
    }
  }

  @NotNull
  @Override
  public PairConsumer<String, Throwable> getErrorSink() {
    return myErrorSink;
  }

  @Override
  public void setErrorSink(@NotNull PairConsumer<String, Throwable> consumer) {
    myErrorSink = consumer;
  }

  /**
   * Looked up through this extension point in attachToDB. A provider returns null to decline, and
   * the next one is tried.
   */
  public interface SourceLoaderProvider {
    ExtensionPointName<SourceLoaderProvider> EP_NAME = ExtensionPointName.create("com.intellij.database.genericSourceLoaderProvider");

    @Nullable
    SourceLoader create(@NotNull DBFacade dba);
  }

  /**
   * FactoryMap creates the entry on first lookup, and every Rdbms maps to the same default version
   * object.
   */
  public static final Map<Rdbms, PerObjectVersion> VERSIONS = FactoryMap.createMap(rdbms -> PerObjectVersion.DEFAULT.INSTANCE);

  /**
   * Called once per schema inside writeSources, with the source-aware objects under that schema
   * and a connection already switched to its catalog.
   */
  public interface SourceLoader {
    void loadSources(@NotNull Iterable<BasicModSourceAware> objects, @NotNull Connection con);
  }
}
