/*
 * Wraps a JDBC DatabaseMetaData and its Connection to list catalogs, schemas, tables, columns,
 * keys, indexes, routines, their arguments and types as closable iterators of plain public-field
 * holders. The static create picks an Oracle, Sybase or Postgres subclass that filters or extends
 * the base listings, and any other family gets the base class. Routine and argument listings chain
 * a procedure query with a lazily built function query through append. Driver methods that are
 * absent or that report themselves unimplemented are skipped. Other failures are rethrown or
 * passed to the error sink set by withErrorSink, which each row iterator also receives when it is
 * built.
 */
package com.intellij.database.introspection.jdbcMetadataWrappers;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.JdbcUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Factory;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.Function;
import com.intellij.util.PairConsumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base wrapper used for every family without a subclass. Instances carry a lazily cached quote
 * string and a replaceable error sink, so the same instance is meant to be reused across listings.
 */
public class DatabaseMetaDataWrapper {
  private static final Logger LOG = Logger.getInstance(DatabaseMetaDataWrapper.class);

  private final Connection myConnection;
  private final DatabaseMetaData myMetaData;
  private final DatabaseFamilyId myFamilyId;
  /**
   * Identifier quote string, null until getQuote first runs, then reused by every later index
   * retry.
   */
  private String myQuote;
  /**
   * Receives messages and exceptions that the wrapper swallows, and is handed to each row iterator
   * at construction. Iterators built before a later withErrorSink call keep the earlier sink.
   */
  private PairConsumer<String, Throwable> myErrorSink;

  @NotNull
  public DatabaseMetaDataWrapper withErrorSink(PairConsumer<String, Throwable> errorSink) {
    myErrorSink = errorSink;
    return this;
  }

  @Nullable
  public PairConsumer<String, Throwable> getErrorSink() {
    return myErrorSink;
  }

  /**
   * Forwards straight to the sink set by withErrorSink, so that sink must be set before any path
   * that reports errors runs. The message may be null, as it is from handleExceptions and
   * getQuote.
   */
  public void onError(String s, Throwable e) {
    myErrorSink.consume(s, e);
  }

  public Connection getConnection() {
    return myConnection;
  }

  @NotNull
  public DatabaseFamilyId getFamilyId() {
    return myFamilyId;
  }

  @NotNull
  public static DatabaseMetaDataWrapper create(@NotNull Connection connection, @NotNull DatabaseMetaData data, @NotNull DatabaseFamilyId familyId) {
    if (familyId.isSybase()) return new SybaseMetadataWrapper(connection, data, familyId) ;
    if (familyId.isPostgres()) return new PostgresMetadataWrapper(connection, data, familyId) ;
    if (familyId.isOracle()) return new OracleMetadataWrapper(connection, data, familyId) ;
    return new DatabaseMetaDataWrapper(connection, data, familyId);
  }

  protected DatabaseMetaDataWrapper(@NotNull Connection connection, @NotNull DatabaseMetaData data, @NotNull DatabaseFamilyId familyId) {
    myConnection = connection;
    myMetaData = data;
    myFamilyId = familyId;
  }

  @NotNull
  public ClosableIt<String> databases() throws SQLException {
    ClosableIt<String> res = SchemaLoader.catalogs(this);
    // Applies a not-null condition to the catalog iterator before handing it out.
    res.filter(Conditions.<String>notNull());
    return res;
  }

  @NotNull
  public ClosableIt<Schema> schemas(@NotNull final JBIterable<String> databases) throws SQLException {
    // The connection's current catalog is captured before loading so that close can set it back.
    // The caller must close the returned iterator to get the original catalog restored.
    final String current = myConnection.getCatalog();
    ClosableIt.DelegateIt<Schema, Schema> schemaIt = new ClosableIt.DelegateIt<Schema, Schema>(SchemaLoader.schemas(databases, current, this)) {
      @Override
      public void close() {
        try {
          super.close();
        }
        finally {
          // In finally, so the catalog is reset even when closing the underlying iterator throws.
          JdbcUtil.setCatalogSafe(myConnection, current);
        }
      }

      @Override
      protected Schema calcValue(Schema cur) {
        return cur;
      }
    };
    return  schemaIt;
  }

  @NotNull
  public ClosableIt<? extends Table> tables(@NotNull Schema schema,
                                            @Nullable String namePattern,
                                            @Nullable String[] types) throws SQLException {
    ClosableIt<? extends Table> tableIt = tablesInner(schema, namePattern, types);
    // Drops rows whose type contains TEMPORARY in any letter case, e.g. "GLOBAL TEMPORARY" or
    // "local temporary", and keeps rows with a null type. Subclass overrides call this method
    // first, so this filter applies to them as well.
    tableIt.filter(it -> it.type == null || !StringUtil.containsIgnoreCase(it.type, "TEMPORARY"));
    return tableIt;
  }

  @NotNull
  public ClosableIt<Routine> routines(@NotNull Schema schema,
                                      @Nullable String pkg,
                                      @Nullable String namePattern) throws SQLException {
    // When the driver reports a null or empty catalog term, the catalog slot of the JDBC call
    // carries the package name instead. Example: empty term and pkg "P" gives getProcedures("P",
    // schema, pattern). Otherwise the slot carries schema.database, with null turned into "".
    final boolean noCatalog = StringUtil.isEmpty(myMetaData.getCatalogTerm());
    final String requestCatalog = noCatalog ? pkg : StringUtil.notNullize(schema.database);

    // The function query is wrapped in a lambda, so it is built only when append's lazy chain asks
    // for it. Its SQLExceptions are then reported to the sink rather than failing the procedure
    // listing.
    return append(getProceduresInner(requestCatalog, schema, namePattern, noCatalog),
                  () -> getFunctionsInner(requestCatalog, schema, namePattern, noCatalog));
  }

  @NotNull
  private ClosableIt<Routine> getProceduresInner(String requestCatalog, final @NotNull Schema schema, @Nullable String namePattern, boolean noCatalog) throws SQLException {
    return new RoutineIt(myMetaData.getProcedures(requestCatalog, schema.schema, namePattern), myFamilyId, schema, noCatalog, true).withErrorSink(myErrorSink);
  }

  @Nullable
  private ClosableIt<Routine> getFunctionsInner(String requestCatalog, final @NotNull Schema schema, @Nullable String namePattern, boolean noCatalog) throws SQLException {
    ResultSet rs = null;
    try {
      rs = myMetaData.getFunctions(requestCatalog, schema.schema, namePattern);
    }
    catch (AbstractMethodError ignored) {
    }
    catch (SQLException e) {
      if (!isUnimplemented(e)) throw e;
    }
    if (rs == null) return null;
    return new RoutineIt(rs, myFamilyId, schema, noCatalog, false).withErrorSink(myErrorSink);
  }

  /**
   * Chains iterators left to right and skips null factories. Example: append(a, f1, null, f2)
   * becomes lazyAppend(lazyAppend(a, wrapped f1), wrapped f2).
   */
  protected <T> ClosableIt<T> append(ClosableIt<T> head, ThrowableComputable<ClosableIt<T>, SQLException>... tail) {
    ClosableIt<T> res = head;
    for (ThrowableComputable<ClosableIt<T>, SQLException> fac: tail) {
      if (fac != null) res = ClosableIt.lazyAppend(res, handleExceptions(fac));
    }
    return res;
  }

  /**
   * Turns a throwing computation into a Factory. An SQLException is reported with a null message
   * and the factory returns null; any other exception propagates.
   */
  private <T> Factory<T> handleExceptions(ThrowableComputable<T, SQLException> fac) {
    return () -> {
      try {
        return fac.compute();
      }
      catch (SQLException e) {
        onError(null, e);
      }
      return null;
    };
  }

  @NotNull
  public ClosableIt.GroupingIt<TableKey, TableKeyColumn> tableKeys(@NotNull Table table) throws SQLException {
    return new TableKeyColumnIt.Grouping(
      new TableKeyColumnIt(myMetaData.getPrimaryKeys(table.schema.database, table.schema.schema, table.name), table).withErrorSink(myErrorSink));
  }

  @NotNull
  public ClosableIt.GroupingIt<Table, TableColumn> tableColumns(@NotNull Schema schema,
                                                                 @Nullable String namePattern,
                                                                 @Nullable Iterable<String> expectedTables) throws SQLException {
    return new TableColumnIt.Grouping(getTableColumnsInner(schema, namePattern, expectedTables));
  }

  @NotNull
  protected ClosableIt<TableColumn> getTableColumnsInner(@NotNull final Schema schema,
                                                         @Nullable String namePattern,
                                                         @Nullable final Iterable<String> expectedTables) throws SQLException {
    if (namePattern == null && expectedTables != null) {
      ClosableIt<TableColumn> it = null;
      try {
        it = getTableColumnsInner2(schema, null);
      }
      catch (SQLException e) {
        LOG.debug(e);
      }

      ClosableIt.LazyAppendableClosableIt<TableColumn> lazyIt =
        new ClosableIt.LazyAppendableClosableIt<TableColumn>(it) {
          // Set to null once the bulk result proves to span several tables, which turns off the
          // per-table phase.
          private Iterator<String> myTableIt = expectedTables.iterator();
          // Table name of the first bulk row seen, skipped later so its columns are not fetched
          // twice.
          private String myCurrentTable = null;
          // Becomes true when nextIt starts the per-table phase, so rows from those iterators no
          // longer feed the table tracking.
          private boolean myExpectedMode;

          protected void currentChanged() {
            if (myTableIt != null && !myExpectedMode) {
              TableColumn current = current();
              final String name = current == null ? null : current.table.name;
              if (!Comparing.equal(myCurrentTable, name)) {
                // Records the first table name. A later, different name (null included) means the
                // bulk query covered several tables.
                if (myCurrentTable == null) myCurrentTable = name;
                else {
                  myTableIt = null;
                  myCurrentTable = null;
                }
              }
            }
          }

          @Override
          @Nullable
          protected ClosableIt<? extends TableColumn> nextIt() {
            if (myTableIt != null) {
              myExpectedMode = true;
              while (myTableIt.hasNext()) {
                final String table = myTableIt.next();
                // Avoids re-querying the table whose columns already came from the bulk query.
                if (Comparing.equal(table, myCurrentTable)) continue;
                try {
                  return getTableColumnsInner2(schema, table);
                }
                catch (SQLException e) {
                  // One failing table is reported and the loop moves on to the next expected
                  // table.
                  onError("failed to retrieve columns for " + table, e);
                }
              }
            }
            // Null ends the chain, both when tracking was disabled and when the expected list is
            // exhausted.
            return null;
          }
        };
      return lazyIt;
    }
    // Callers pass either a pattern or an expected table list, never both. With neither, a null
    // pattern reaches the query below as "%".
    assert expectedTables == null;
    return getTableColumnsInner2(schema, namePattern);
  }

  @NotNull
  private ClosableIt<TableColumn> getTableColumnsInner2(@NotNull final Schema schema,
                                                        @Nullable String namePattern) throws SQLException {
    // A null database becomes "", which in JDBC selects objects without a catalog, while a null
    // table pattern becomes "%". The column pattern "%" asks for every column.
    return new TableColumnIt(
      myMetaData.getColumns(StringUtil.notNullize(schema.database), schema.schema, StringUtil.notNullize(namePattern, "%"), "%"), myFamilyId,
      schema).withErrorSink(myErrorSink);
  }

  @NotNull
  public ClosableIt.GroupingIt<Routine, RoutineArgument> routineArguments(@NotNull Schema schema,
                                                                          @Nullable String namePattern,
                                                                          @NotNull Function<Routine, DasRoutine.Kind> kindProvider) throws SQLException {
    // Argument rows are grouped under their owning Routine; kindProvider is passed through to each
    // RoutineArgumentIt.
    return new RoutineArgumentIt.Grouping(routineArgumentsInner(schema, namePattern, kindProvider));
  }

  @NotNull
  public ClosableIt<RoutineArgument> routineArgumentsInner(@NotNull final Schema schema,
                                                           @Nullable String namePattern,
                                                           @NotNull final Function<Routine, DasRoutine.Kind> kindProvider) throws SQLException {
    // Same catalog-term test as routines, but without a catalog term the slot carries
    // schema.database as is, possibly null, rather than a package name.
    final boolean noCatalog = StringUtil.isEmpty(myMetaData.getCatalogTerm());
    final String requestCatalog = noCatalog ? schema.database : StringUtil.notNullize(schema.database);

    return append(getProcedureArgumentsInner(requestCatalog, schema, namePattern, kindProvider, noCatalog),
                  () -> getFunctionArgumentsInner(requestCatalog, schema, namePattern, kindProvider, noCatalog));
  }

  @NotNull
  private ClosableIt<RoutineArgument> getProcedureArgumentsInner(String requestCatalog, final @NotNull Schema schema, @Nullable String namePattern, @NotNull Function<Routine, DasRoutine.Kind> kindProvider, boolean noCatalog) throws SQLException {
    // A copy of the schema with requestCatalog as its database carries the catalog choice to
    // getProcedureColumns, while the iterator still gets the caller's schema.
    ResultSet argumentRs = getRoutineArgumentsWrapper(new Schema(schema.schema, requestCatalog), namePattern);
    // A null result set occurs only on the SQLite path in getRoutineArgumentsWrapper, which maps
    // to an empty iterator here.
    if (argumentRs == null) return ClosableIt.empty();
    return new RoutineArgumentIt(argumentRs, myFamilyId, schema, noCatalog, kindProvider, true).withErrorSink(myErrorSink);
  }

  @Nullable
  private ClosableIt<RoutineArgument> getFunctionArgumentsInner(String requestCatalog, final @NotNull Schema schema, @Nullable String namePattern, @NotNull Function<Routine, DasRoutine.Kind> kindProvider, boolean noCatalog) throws SQLException {
    ResultSet rs = null;
    try {
      // A null column pattern does not narrow the function columns, so every column of the
      // matching functions is returned.
      rs = myMetaData.getFunctionColumns(requestCatalog, schema.schema, namePattern, null);
    }
    catch (AbstractMethodError ignored) {
    }
    catch (SQLException e) {
      if (!isUnimplemented(e)) throw e;
    }
    if (rs == null) return null;
    return new RoutineArgumentIt(rs, myFamilyId, schema, noCatalog, kindProvider, false).withErrorSink(myErrorSink);
  }

  private static boolean isUnimplemented(SQLException e) {
    String message = e.getMessage();
    // Relies on message text. Example: "Method not implemented" or "Feature not supported" match;
    // a null message does not, so that exception is rethrown.
    return message != null && (message.contains("implemented") || message.contains("not supported"));
  }

  @NotNull
  public ClosableIt.GroupingIt<TableFKey, TableFKeyColumn> tableFKeyColumns(@NotNull Table table) throws SQLException {
    // Imported keys are the foreign keys this table declares, with their target columns, grouped
    // by key.
    return new TableFKeyColumnIt.Grouping(
      new TableFKeyColumnIt(myMetaData.getImportedKeys(table.schema.database, table.schema.schema, table.name), table).withErrorSink(
        myErrorSink));
  }

  @NotNull
  public ClosableIt.GroupingIt<TableIndex, TableIndexColumn> tableIndexColumns(@NotNull Table table) throws SQLException {
    // Goes through getTableIndexColumnsWrapper so a failing lookup is retried with quoted names
    // before giving up.
    return new TableIndexColumnIt.Grouping(
      new TableIndexColumnIt(getTableIndexColumnsWrapper(table), table).withErrorSink(myErrorSink));
  }

  @NotNull
  public ClosableIt<TableColumn> tableVersionColumns(@NotNull Table table) throws SQLException {
    // JDBC version columns are those updated automatically when any value in a row changes. They
    // are returned as plain columns, not grouped.
    return new TableVersionColumnIt(myMetaData.getVersionColumns(table.schema.database, table.schema.schema, table.name), table).withErrorSink(myErrorSink);
  }

  @Nullable
  private ResultSet getRoutineArgumentsWrapper(@NotNull Schema schema, @Nullable String namePattern) throws SQLException {
    try {
      // A null pattern becomes "%"; the null column pattern asks for every argument column.
      return myMetaData.getProcedureColumns(schema.database, schema.schema, StringUtil.notNullize(namePattern, "%"), null);
    }
    catch (NullPointerException e) {
      // For SQLite a NullPointerException from the driver is logged and means no arguments; for
      // any other family it is rethrown.
      if (myFamilyId.isSqlite()) {
        LOG.debug(e);
        return null;
      }
      throw e;
    }
    catch (SQLException e) {
      // A failure with the caller's pattern is retried once for all routines of the schema.
      // Example: "foo%" fails, so "%" is tried; a second failure propagates.
      return myMetaData.getProcedureColumns(schema.database, schema.schema, "%", null);
    }
  }

  private ResultSet getTableIndexColumnsWrapper(@NotNull Table table) throws SQLException {
    try {
      // unique=false asks for all indexes, not only unique ones, and approximate=true lets the
      // driver return cached statistics.
      return myMetaData.getIndexInfo(table.schema.database, table.schema.schema, table.name, false, true);
    }
    catch (SQLException ex) {
      // retry with quoted identifiers, reporting the original failure if that fails too
      try {
        String q = getQuote();
        // Example with quote "\"": database D, schema S and table T become "\"D\"", "\"S\"" and
        // "\"T\"".
        return myMetaData.getIndexInfo(q + table.schema.database + q, q + table.schema.schema + q, q + table.name + q, false, true);
      }
      catch (SQLException ex2) {
        // If the quoted retry also fails, the first exception is thrown and the second is dropped.
        throw ex;
      }
    }
  }

  public String getQuote() {
    if (myQuote == null) {
      try {
        // Per JDBC a driver without identifier quoting returns a single space, which is then
        // cached and used as is.
        myQuote = myMetaData.getIdentifierQuoteString();
      }
      catch (SQLException e) {
        // A failed lookup falls back to a double quote, caches it and reports the error, so the
        // driver is asked once only.
        myQuote = "\"";
        onError(null, e);
      }
    }
    return myQuote;
  }

  public String[] getAllTableTypes() throws SQLException {
    final Set<String> tableTypes = ContainerUtil.newHashSet();
    for (String type : JdbcUtil.resultSetToListSafe(myMetaData.getTableTypes(), "TABLE_TYPE", myErrorSink)) {
      // Names are trimmed before going into the set, so "TABLE " and "TABLE" end up as one entry;
      // a null name becomes "". Order follows the hash set, not the driver.
      tableTypes.add(StringUtil.notNullize(type).trim());
    }
    // Returns null instead of an empty array; passed as the types argument of getTables, null
    // means no type filter.
    return tableTypes.isEmpty() ? null : ArrayUtil.toStringArray(tableTypes);
  }

  @NotNull
  protected ClosableIt<? extends Table> tablesInner(@NotNull Schema schema,
                                                    @Nullable String namePattern,
                                                    @Nullable String[] types) throws SQLException {
    MetaDataUtil.ResultSetWrapper rs = null;
    boolean consumed = false;
    try {
      boolean hasNext;
      try {
        rs = MetaDataUtil.ResultSetWrapper.wrap(
          myMetaData.getTables(schema.database, schema.schema, StringUtil.notNullize(namePattern, "%"), types));
        hasNext = rs.next();
      }
      catch (Exception e) {
        LOG.warn(e);
        if (types != null) {
          return tablesInner(schema, namePattern, null);
        }
        else return ClosableIt.empty();
      }
      // nothing found for several requested types: retry without the type filter
      if (!hasNext && types != null && types.length != 1) {
        return tablesInner(schema, namePattern, null);
      }
      // hasNext is handed over because the cursor has already been moved to the first row.
      ClosableIt<Table> rowIt = new TableIt(rs, hasNext, schema).withErrorSink(myErrorSink);
      consumed = true;
      return rowIt;
    }
    finally {
      if (!consumed) MetaDataUtil.ResultSetWrapper.close(rs);
    }
  }

  @NotNull
  public ClosableIt<? extends UserDefinedType> userDefinedTypes(@NotNull Schema schema, @Nullable String namePattern) throws SQLException {
    // A null types argument asks for user-defined types of every kind.
    return new UserDefinedTypeIt(myMetaData.getUDTs(schema.database, schema.schema, StringUtil.notNullize(namePattern, "%"), null), schema);
  }

  @NotNull
  public ClosableIt<? extends Type> types() throws SQLException {
    // Driver-wide type list from getTypeInfo, not tied to any schema.
    return new TypeIt(myMetaData.getTypeInfo());
  }

  @NotNull
  public ClosableIt.GroupingIt<UserDefinedType, UserDefinedTypeAttribute> userDefinedTypeAttributes(@NotNull Schema schema,
                                                                                                    @Nullable String namePattern,
                                                                                                    @Nullable final Set<String> types) throws SQLException {
    ClosableIt.GroupingIt<UserDefinedType, UserDefinedTypeAttribute> res =
      new UserDefinedTypeAttributeIt.Grouping(new UserDefinedTypeAttributeIt(myMetaData.getAttributes(schema.database, schema.schema, StringUtil.notNullize(namePattern, "%"), "%"), myFamilyId, schema));
    // Keeps only grouped types whose name is in the given set, e.g. {"ADDRESS"} keeps just that
    // type. The filtered result is cast back to the grouping type, and a null set keeps all.
    return types != null ? (ClosableIt.GroupingIt<UserDefinedType, UserDefinedTypeAttribute>)res.filter(t -> types.contains(t.name)) : res;
  }

  @NotNull
  public DatabaseMetaData getMetaData() {
    return myMetaData;
  }

  @Nullable
  public Casing getCasing() {
    try {
      // Returns null when any of the driver's case queries throws.
      return getCasing(myFamilyId, myMetaData);
    }
    catch (SQLException ignored) {
    }
    return null;
  }

  public static Casing getCasing(@NotNull DatabaseFamilyId familyId, @NotNull DatabaseMetaData metaData) throws SQLException {
    boolean supportsMixedCase = metaData.supportsMixedCaseIdentifiers();
    boolean storesUpperCase = metaData.storesUpperCaseIdentifiers();
    boolean storesLowerCase = metaData.storesLowerCaseIdentifiers();
    boolean storesMixedCase = metaData.storesMixedCaseIdentifiers();
    boolean supportsMixedCaseQuoted = metaData.supportsMixedCaseQuotedIdentifiers();
    boolean storesUpperCaseQuoted = metaData.storesUpperCaseQuotedIdentifiers();
    boolean storesLowerCaseQuoted = metaData.storesLowerCaseQuotedIdentifiers();
    boolean storesMixedCaseQuoted = metaData.storesMixedCaseQuotedIdentifiers();
    // Arguments go in the order sensitive, lower, upper, as-is, which differs from the order the
    // flags are read above. Example: a driver reporting only storesUpperCaseIdentifiers gives
    // UPPER for plain names. If it reports supportsMixedCaseQuotedIdentifiers and no quoted
    // storage case, quoted names get EXACT.
    Case plain = getCaseMode(familyId, supportsMixedCase, storesLowerCase, storesUpperCase, storesMixedCase);
    Case quoted = getCaseMode(familyId, supportsMixedCaseQuoted, storesLowerCaseQuoted, storesUpperCaseQuoted, storesMixedCaseQuoted);
    return Casing.create(plain, quoted);
  }

  /**
   * Identifiers that are both case-sensitive and stored as written map to EXACT, except for SQLite
   * and Microsoft, which map to MIXED. Sybase stores identifiers as written and also maps to
   * EXACT. Otherwise a forced lower or upper storage case wins; then case-sensitive identifiers
   * (e.g. quoted ones stored in no reported case) map to EXACT, the rest to MIXED.
   */
  private static Case getCaseMode(@NotNull DatabaseFamilyId familyId, boolean sensitive, boolean forceLower, boolean forceUpper, boolean asIs) {
    if (sensitive && asIs) {
      return familyId.isSqlite() || familyId.isMicrosoft() ? Case.MIXED : Case.EXACT;
    }
    if (asIs && familyId.isSybase()) return Case.EXACT;
    // If a driver reports both lower and upper storage, LOWER wins because it is tested first.
    if (forceLower) return Case.LOWER;
    else if (forceUpper) return Case.UPPER;
    else return sensitive ? Case.EXACT : Case.MIXED;
  }


  /**
   * One argument row of a routine. Its final routine link is copied recursively, not replaced, by
   * assign.
   */
  public static class RoutineArgument extends TypedElement {
    public final Routine routine;
    public int position;
    @Nullable public String name;
    @Nullable public String def;
    public DasArgument.Direction direction;
    @Nullable public String comment;

    public RoutineArgument(@NotNull Routine routine) {
      this.routine = routine;
    }
  }

  /**
   * Name and specificName default to "" and kind to NONE until set. The Oracle filter reads
   * schema, pkg and name.
   */
  public static class Routine extends Assignable<Routine>{
    public final Schema schema;
    @Nullable public String pkg;
    @NotNull public String name = "";
    public short number = 0;
    @SuppressWarnings("NullableProblems")
    @NotNull public String specificName = "";
    @Nullable public String comment;
    @NotNull public DasRoutine.Kind kind = DasRoutine.Kind.NONE;

    public Routine(@NotNull Schema schema, @Nullable String pkg, @NotNull String name) {
      this.schema = schema;
      this.pkg = pkg;
      this.name = name;
    }
  }

  /**
   * One attribute of a user-defined type, keyed by its owning type, which is final and so updated
   * in place by assign.
   */
  public static class UserDefinedTypeAttribute extends Assignable<UserDefinedTypeAttribute> {
    public final UserDefinedType userDefinedType;
    @Nullable public String name;
    public int type;
    @Nullable public String typeName;
    @Nullable public String comment;
    public int length;
    public int scale;
    public boolean nullable;
    @Nullable public String def;
    public int position;

    public UserDefinedTypeAttribute(@NotNull UserDefinedType userDefinedType) {
      this.userDefinedType = userDefinedType;
    }
  }

  /**
   * A user-defined type within a schema. userDefinedTypeAttributes filters on its name.
   */
  public static class UserDefinedType extends Assignable<UserDefinedType> {
    public final Schema schema;
    @Nullable
    public String name;
    @Nullable
    public String comment;

    public UserDefinedType(@NotNull Schema schema) {
      this.schema = schema;
    }
  }

  public static class Type extends Assignable<Type> {
    @Nullable
    public String name;
  }

  /**
   * One column of an index, linked to its TableIndex.
   */
  public static class TableIndexColumn extends Assignable<TableIndexColumn> {
    public final TableIndex index;
    @Nullable public String name;
    public short position;
    public DasIndex.Sorting sorting;

    public TableIndexColumn(@NotNull TableIndex index) {
      this.index = index;
    }
  }

  /**
   * One column pair of a foreign key: name in the owning table and targetName in the referenced
   * one.
   */
  public static class TableFKeyColumn extends Assignable<TableFKeyColumn> {
    public final TableFKey fk;
    @Nullable public String name;
    @Nullable public String targetName;
    public short position;

    public TableFKeyColumn(@NotNull TableFKey fk) {
      this.fk = fk;
    }
  }

  /**
   * One column of a primary key, linked to its TableKey.
   */
  public static class TableKeyColumn extends Assignable<TableKeyColumn> {
    public final TableKey key;
    @Nullable public String name;
    public short position;

    public TableKeyColumn(@NotNull TableKey key) {
      this.key = key;
    }
  }

  /**
   * An index of a table; nonUnique, qualifier and type hold its index details.
   */
  public static class TableIndex extends Assignable<TableIndex> {
    public final Table table;
    @Nullable public String name;
    public boolean nonUnique;
    @Nullable public String qualifier;
    public short type;

    public TableIndex(@NotNull Table table, @Nullable String name) {
      this.table = table;
      this.name = name;
    }
  }

  /**
   * A foreign key from table to targetTable. Both links are final, so assign updates those Table
   * objects in place.
   */
  public static class TableFKey extends Assignable<TableFKey> {
    public final Table table;
    public final Table targetTable;
    @Nullable public String name;
    public boolean surrogateName;
    public short updateRule;
    public short deleteRule;
    public short deferrability;

    public TableFKey(@NotNull Table table, @NotNull Table targetTable, @Nullable String name) {
      this.table = table;
      this.targetTable = targetTable;
      this.name = name;
    }
  }

  /**
   * A key of a table; primary tells whether it is the primary key.
   */
  public static class TableKey extends Assignable<TableKey> {
    public final Table table;
    @Nullable public String name;
    public boolean primary;

    public TableKey(@NotNull Table table, @Nullable String name) {
      this.table = table;
      this.name = name;
    }
  }

  /**
   * One column of a table, with typing inherited from TypedElement.
   */
  public static class TableColumn extends TypedElement {
    public final Table table;
    public int position;
    @Nullable public String name;
    @Nullable public String def;
    public boolean autoIncrement;
    @Nullable public String comment;

    public TableColumn(@NotNull Table table) {
      this.table = table;
    }
  }

  /**
   * A table row. The type string drives the TEMPORARY, Postgres INDEX and Sybase filters in
   * tables.
   */
  public static class Table extends Assignable<Table> {
    public final Schema schema;
    @NotNull public String name = "";
    @Nullable public String type;
    @Nullable public String comment;

    public Table(@NotNull Schema schema, @NotNull String name) {
      this.schema = schema;
      this.name = name;
    }
  }

  /**
   * Typing fields shared by TableColumn and RoutineArgument. The Assignable parameter is
   * TypedElement, so those subclasses' assign accepts any TypedElement.
   */
  public static class TypedElement extends Assignable<TypedElement> {
    @Nullable public String typeName;
    public int length;
    public int scale;
    public boolean nullable;
    public int type;
  }

  /**
   * A schema and its optional database (catalog). The database is passed as the JDBC catalog
   * argument in the listing methods.
   */
  public static class Schema extends Assignable<Schema>{
    @NotNull public String schema;
    @Nullable public String database;

    public Schema(@NotNull String schema, @Nullable String database) {
      this.schema = schema;
      this.database = database;
    }
  }

  public static class Assignable<T extends Assignable> {
    // copies public fields reflectively; nested Assignable values are assigned recursively
    public void assign(T val) {
      try {
        // Fields are taken from the runtime class of this, so val must have every one of them.
        // Passing a superclass instance makes field.get throw an unchecked exception.
        for (Field field : getClass().getFields()) {
          // Nested values are assigned in place even when the field is final. This needs the
          // nested value on this to be non-null, and objects shared with other holders, such as a
          // Schema, are changed too.
          if (Assignable.class.isAssignableFrom(field.getType())) {
            ((Assignable)field.get(this)).assign((Assignable)field.get(val));
          }
          else if (!Modifier.isFinal(field.getModifiers())) {
            // Final fields that are not Assignable, such as a final primitive or String, keep
            // their value.
            field.set(this, field.get(val));
          }
        }
      }
      catch (IllegalAccessException e) {
        ExceptionUtil.rethrowAllAsUnchecked(e);
      }
    }
  }

  /**
   * Drops tables and routines by name. In a schema named "sys" in any letter case, any name
   * containing "$" is dropped; elsewhere, names starting with any listed prefix, ignoring case,
   * are dropped. Example: table "DR$X" in schema HR is dropped, and in SYS "X$Y" is dropped while
   * "DBMS_X" is kept.
   */
  private static class OracleMetadataWrapper extends DatabaseMetaDataWrapper {

    public static final List<String> BAD_PREFIXES = Arrays.asList("BIN$", "CREATE$", "JAVA$", "DR$", "XDB$", "DRV$", "RUPD$", "MLOG$");

    OracleMetadataWrapper(@NotNull Connection connection, @NotNull DatabaseMetaData data, @NotNull DatabaseFamilyId familyId) {
      super(connection, data, familyId);
    }

    @NotNull
    @Override
    public ClosableIt<? extends Table> tables(@NotNull Schema schema,
                                        @Nullable String namePattern,
                                        @Nullable String[] types) throws SQLException {
      ClosableIt<? extends Table> tableIt = super.tables(schema, namePattern, types);
      tableIt.filter(OracleMetadataWrapper::isValidTable);
      return tableIt;
    }

    @NotNull
    @Override
    public ClosableIt<Routine> routines(@NotNull Schema schema, @Nullable String pkg, @Nullable String namePattern) throws SQLException {
      ClosableIt<Routine> routineIt = super.routines(schema, pkg, namePattern);
      routineIt.filter(OracleMetadataWrapper::isValidRoutine);
      return routineIt;
    }

    private static boolean startsWithBadPrefix(@Nullable String s) {
      if (s != null) {
        for (String prefix : BAD_PREFIXES) {
          if (StringUtil.startsWithIgnoreCase(s, prefix)) return true;
        }
      }
      return false;
    }

    private static boolean isSys(@NotNull Schema schema) {
      // Case-sensitive OR case-insensitive comparison, which together match "sys" in any letter
      // case.
      return Comparing.equal("sys", schema.schema, false) || Comparing.equal("sys", schema.schema, true);
    }

    private static boolean isValidSysName(@Nullable String s) {
      // A null package or name counts as valid, so routines without a package pass on that field.
      return s == null || !s.contains("$");
    }

    private static boolean isValidRoutine(@NotNull Routine routine) {
      if (isSys(routine.schema)) {
        return isValidSysName(routine.pkg) && isValidSysName(routine.name);
      }
      return !startsWithBadPrefix(routine.pkg) && !startsWithBadPrefix(routine.name);
    }

    private static boolean isValidTable(@NotNull Table table) {
      if (isSys(table.schema)) {
        return isValidSysName(table.name);
      }
      return !startsWithBadPrefix(table.name);
    }
  }

  private static class SybaseMetadataWrapper extends DatabaseMetaDataWrapper {
    SybaseMetadataWrapper(@NotNull Connection connection, @NotNull DatabaseMetaData data, @NotNull DatabaseFamilyId familyId) {
      super(connection, data, familyId);
    }

    @NotNull
    @Override
    public ClosableIt<? extends Table> tables(@NotNull Schema schema,
                                        @Nullable String namePattern,
                                        @Nullable String[] types) throws SQLException {
      ClosableIt<? extends Table> tableIt = super.tables(schema, namePattern, types);
      // Keeps only rows that isSybTableName accepts; sybaseTableRoutines takes the complement.
      tableIt.filter(it -> SybaseRoutineIt.isSybTableName(it.name, it.type));
      return tableIt;
    }

    @NotNull
    @Override
    public ClosableIt<Routine> routines(@NotNull Schema schema, @Nullable String pkg, @Nullable String namePattern) throws SQLException {
      ClosableIt<Routine> routineIt = super.routines(schema, pkg, namePattern);
      // The extra routines come from a lazy second query, so a failure there is reported to the
      // sink and the ordinary routines still come through.
      return append(routineIt, () -> sybaseTableRoutines(schema, namePattern));
    }

    @NotNull
    @Override
    public ClosableIt<RoutineArgument> routineArgumentsInner(final @NotNull Schema schema,
                                                             @Nullable String namePattern,
                                                             @NotNull Function<Routine, DasRoutine.Kind> kindProvider) throws SQLException {
      ClosableIt<RoutineArgument> argumentIt = super.routineArgumentsInner(schema, namePattern, kindProvider);
      // Extra arguments come from table columns of the same schema, appended lazily after the
      // ordinary argument rows.
      return append(argumentIt, () -> sybaseRoutineArguments(schema, namePattern));
    }
    @Nullable
    private ClosableIt<Routine> sybaseTableRoutines(@NotNull Schema schema, @Nullable String namePattern) throws SQLException {
      // Goes through tablesInner, not tables, so neither the TEMPORARY filter nor the override
      // above applies. A single type means an empty result is not retried without the filter.
      ClosableIt<? extends Table> tables = tablesInner(schema, namePattern, new String[]{"SYSTEM TABLE"});
      tables.filter(it -> !SybaseRoutineIt.isSybTableName(it.name, it.type));
      return new SybaseRoutineIt(schema, tables);
    }

    @Nullable
    private ClosableIt<RoutineArgument> sybaseRoutineArguments(@NotNull Schema schema, @Nullable String namePattern) throws SQLException {
      // Passing null expected tables takes the single-query path of getTableColumnsInner, with
      // namePattern used as the table pattern.
      return new SybaseRoutineArgumentIt(schema, getTableColumnsInner(schema, namePattern, null));
    }
  }

  private static class PostgresMetadataWrapper extends DatabaseMetaDataWrapper {

    PostgresMetadataWrapper(@NotNull Connection connection, @NotNull DatabaseMetaData data, @NotNull DatabaseFamilyId familyId) {
      super(connection, data, familyId);
    }

    @NotNull
    @Override
    public ClosableIt<? extends Table> tables(@NotNull Schema schema,
                                        @Nullable String namePattern,
                                        @Nullable String[] types) throws SQLException {
      ClosableIt<? extends Table> tableIt = super.tables(schema, namePattern, types);
      // Drops rows typed exactly "INDEX", compared case-sensitively; other type strings and null
      // are kept.
      tableIt.filter(it -> !"INDEX".equals(it.type));
      return tableIt;
    }
  }
}
