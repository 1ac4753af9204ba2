/*
 * Lists a database's catalogs and schemas through a DatabaseMetaDataWrapper and returns them as
 * closable iterators. Catalogs come from a pg_database query on Postgres, otherwise from JDBC
 * getCatalogs(), and as a last resort from the connection's current catalog. Schemas come from a
 * vendor query on Microsoft (sys.schemas per catalog) or Oracle (sys.all_users); the generic JDBC
 * strategies are supplied as the fallback for those and are the only path for other families.
 * Statements and result sets are held in guards that close them on failure and are released only
 * once a returned iterator holds them.
 */
package com.intellij.database.introspection.jdbcMetadataWrappers;

import com.intellij.database.introspection.jdbcMetadataWrappers.ClosableIt.AutoCloseableGuard;
import com.intellij.database.introspection.jdbcMetadataWrappers.ClosableIt.ResultSetDelegateIt;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.NaturalComparator;
import com.intellij.util.containers.JBIterable;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.core.BaseSession;
import org.jetbrains.dekaf.core.DBSession;
import org.jetbrains.dekaf.core.Layouts;
import org.jetbrains.dekaf.jdbc.JdbcIntermediateSession;
import org.jetbrains.dekaf.jdbc.OracleExceptionRecognizer;
import org.jetbrains.dekaf.sql.SqlQuery;

import static com.intellij.database.introspection.jdbcMetadataWrappers.ClosableIt.AutoCloseableGuard.guarded;
import static com.intellij.database.introspection.jdbcMetadataWrappers.ClosableIt.lazyAppendIfEmpty;
import static com.intellij.database.util.DbUtil.intern;
import static com.intellij.database.util.JdbcUtil.setCatalogSafe;

public class SchemaLoader {
  private static final Logger LOG = Logger.getInstance(SchemaLoader.class);

  /**
   * A Postgres query failure is only logged at debug level and falls through to the JDBC listing;
   * if that also throws, the result is a single-element iterator holding the connection's current
   * catalog.
   */
  public static ClosableIt<String> catalogs(DatabaseMetaDataWrapper meta) throws SQLException {
    try {
      if (meta.getFamilyId().isPostgres()) return pgCatalogs(meta);
    }
    catch (SQLException ex) {
      LOG.debug(ex);
    }
    try {
      return jdbcCatalogs(meta);
    }
    catch (SQLException | RuntimeException ex) {
      return ClosableIt.from(JBIterable.of(meta.getConnection().getCatalog()).iterator());
    }
  }

  private static ClosableIt<String> pgCatalogs(@NotNull DatabaseMetaDataWrapper meta) throws SQLException {
    // The guard closes the statement if executeQuery or the iterator construction throws;
    // release() below stops it from closing the statement, which is passed into the iterator.
    try (final AutoCloseableGuard<Statement> statement = guarded(meta.getConnection().createStatement())) {
      // Template databases are excluded by the datistemplate filter.
      ClosableIt<String> res = new ResultSetDelegateIt<String>(statement.get().executeQuery("select datname as name "
                                                                                           + "from pg_catalog.pg_database "
                                                                                           + "where not datistemplate"), statement.get()) {
        @Override
        protected String calcValue() throws SQLException {
          //noinspection ConstantConditions
          return myRs.getString("name", 1);
        }
      }.withErrorSink(meta.getErrorSink());
      statement.release();
      return res;
    }
  }

  private static ClosableIt<String> jdbcCatalogs(@NotNull DatabaseMetaDataWrapper meta) throws SQLException {
    // No statement is passed here because the result set comes from DatabaseMetaData rather than
    // from a statement created here.
    return new ResultSetDelegateIt<String>(meta.getMetaData().getCatalogs(), null) {
      @Override
      protected String calcValue() throws SQLException {
        return myRs.getString("TABLE_CAT", 1);
      }
    }.withErrorSink(meta.getErrorSink());
  }

  public static ClosableIt<DatabaseMetaDataWrapper.Schema> schemas(@NotNull JBIterable<String> catalogs, @Nullable String current,
                                                                   @NotNull DatabaseMetaDataWrapper meta) {
    ClosableIt<DatabaseMetaDataWrapper.Schema> specific = null;
    if (meta.getFamilyId().isMicrosoft()) {
      specific = mssqlSchemas(catalogs.iterator(), meta);
    }
    else if (meta.getFamilyId().isOracle()) {
      specific = oracleSchemas(meta);
    }
    if (specific != null) {
      // The JDBC listing is passed as a lambda, so it is built lazily instead of up front
      // alongside the vendor-specific iterator.
      return lazyAppendIfEmpty(specific, () -> jdbcSchemas(catalogs, current, meta));
    }
    return jdbcSchemas(catalogs, current, meta);
  }

  private static ClosableIt<DatabaseMetaDataWrapper.Schema> oracleSchemas(@NotNull DatabaseMetaDataWrapper meta) {
    // The session wraps the wrapper's existing connection and is closed in the finally block; this
    // is possible because run() reads every name into a list before the iterator is built.
    JdbcIntermediateSession intermediateSession =
      new JdbcIntermediateSession(null, OracleExceptionRecognizer.INSTANCE, meta.getConnection(), false) {
      };
    try {
      DBSession session = new BaseSession(intermediateSession) {
      };
      SqlQuery<List<String>> query = new SqlQuery<>(
        "select username                                                       \n" +
        "from sys.all_users U                                                  \n" +
        "where exists (select 1 from sys.all_objects where owner = U.username) \n" +
        "   or username = user                                                 \n" +
        "   or username = sys_context('userenv','current_schema')              \n",
        Layouts.listOf(Layouts.oneOf(String.class))
      );
      List<String> names = session.query(query).run();
      // PUBLIC is added before the natural sort, so it appears among the other names in sorted
      // order. Every resulting schema gets "*" as its database.
      names.add("PUBLIC");
      names.sort(NaturalComparator.INSTANCE);
      return ClosableIt
        .from(names.iterator())
        .transform(sc -> new DatabaseMetaDataWrapper.Schema(intern(sc), "*"));
    }
    finally {
      intermediateSession.close();
    }
  }

  /**
   * Recurses over a shared catalog iterator: the first catalog's schemas are built now and the
   * rest are appended lazily. For example, catalogs [a, b] give a's schemas, then the lambda
   * builds b's, then it sees an exhausted iterator and returns empty.
   */
  private static ClosableIt<DatabaseMetaDataWrapper.Schema> mssqlSchemas(Iterator<String> catalogs, DatabaseMetaDataWrapper meta) {
    if (!catalogs.hasNext()) return ClosableIt.empty();
    return ClosableIt.lazyAppend(mssqlSchemasInCatalog(intern(catalogs.next()), meta),
                                 () -> mssqlSchemas(catalogs, meta));
  }

  private static ClosableIt<DatabaseMetaDataWrapper.Schema> mssqlSchemasInCatalog(String catalog, DatabaseMetaDataWrapper meta) {
    try (final AutoCloseableGuard<Statement> statement = guarded(meta.getConnection().createStatement())) {
      // closing brackets inside a bracketed identifier are escaped by doubling
      ClosableIt<DatabaseMetaDataWrapper.Schema> res =
        new ResultSetDelegateIt<DatabaseMetaDataWrapper.Schema>(statement.get().executeQuery("select name from [" + String.valueOf(catalog).replace("]", "]]") + "].sys.schemas"),
                                                                statement.get()) {
        @Override
        protected DatabaseMetaDataWrapper.Schema calcValue() throws SQLException {
          return new DatabaseMetaDataWrapper.Schema(intern(myRs.getString("name", 1)), catalog);
        }
      }.withErrorSink(meta.getErrorSink());
      statement.release();
      return res;
    }
    catch (SQLException ex) {
      LOG.debug(ex);
      return ClosableIt.empty();
    }
  }

  private static ClosableIt<DatabaseMetaDataWrapper.Schema> jdbcSchemas(JBIterable<String> catalogs, String current,
                                                                        DatabaseMetaDataWrapper meta) {
    // With no catalogs, a single null catalog is used, which JDBC treats as not narrowing the
    // search by catalog.
    if (catalogs.isEmpty()) {
      catalogs = JBIterable.from(Collections.<String>singletonList(null));
    }
    try {
      // Strategy 1 is getSchemas(catalog, "%") per catalog. An empty result is closed by the guard
      // and the next strategy is tried. UnsupportedOperationException and AbstractMethodError,
      // thrown by drivers lacking that method, propagate here from getSchemas().
      try (final AutoCloseableGuard<ClosableIt<DatabaseMetaDataWrapper.Schema>> it = guarded(jdbcSchemas1(catalogs.iterator(), meta))) {
        if (it.get().hasNext()) {
          return it.release();
        }
      }
    }
    catch (UnsupportedOperationException | AbstractMethodError ex) {
      // fall through to the next strategy
    }
    // Strategy 2 switches the connection to each catalog in turn. The current catalog is restored
    // again after the first hasNext(), which may have built later catalogs' iterators and switched
    // the connection.
    try (final AutoCloseableGuard<ClosableIt<DatabaseMetaDataWrapper.Schema>> it = guarded(jdbcSchemas2(catalogs.iterator(), current, meta))) {
      setCatalogSafe(meta.getConnection(), current);
      if (it.get().hasNext()) {
        return it.release();
      }
    }
    // Strategy 3 is the catalog-less getSchemas() call.
    try (final AutoCloseableGuard<ClosableIt<DatabaseMetaDataWrapper.Schema>> it = guarded(jdbcSchemas3(catalogs, current, meta))) {
      if (it.get().hasNext()) {
        return it.release();
      }
    }

    Iterable<String> cats = catalogs;
    if (catalogs.isEmpty()) {
      cats = Collections.singleton(null);
    }
    // Final fallback: one schema with an empty name per catalog. For example, catalogs [a, b]
    // yield ("", a) and ("", b).
    return ClosableIt.from(cats.iterator()).transform(catalog -> new DatabaseMetaDataWrapper.Schema("", catalog));
  }

  private static ClosableIt<DatabaseMetaDataWrapper.Schema> jdbcSchemas3(JBIterable<String> catalogs, String current,
                                                                         DatabaseMetaDataWrapper meta) {
    try {
      // Reads every schema at once. Rows carrying their own catalog are returned as is.
      return new ResultSetDelegateIt<DatabaseMetaDataWrapper.Schema>(meta.getMetaData().getSchemas(), null) {
        private Iterator<String> myCats = null;
        private DatabaseMetaDataWrapper.Schema myCur = null;

        @Override
        protected DatabaseMetaDataWrapper.Schema calcValue() throws SQLException {
          String schema = myRs.getString("TABLE_SCHEM", 1);
          String catalog = myRs.getString("TABLE_CATALOG", 2);
          return new DatabaseMetaDataWrapper.Schema(intern(schema), catalog == null ? null : intern(catalog));
        }

        @Override
        protected DatabaseMetaDataWrapper.Schema nextImpl() {
          // Emits one copy of a stored catalog-less row for each remaining catalog. For example,
          // catalogs [a, b] and row (s, null) yield (s, a) and then (s, b).
          if (myCats != null && myCats.hasNext() && myCur != null) {
            return new DatabaseMetaDataWrapper.Schema(myCur.schema, myCats.next());
          }
          DatabaseMetaDataWrapper.Schema schema = super.nextImpl();
          if (schema == null) {
            return null;
          }
          else if (schema.database == null && !catalogs.isEmpty()) {
            myCur = schema;
            myCats = catalogs.iterator();
            return skip();
          }
          else {
            // With no catalogs to expand over, a catalog-less row is attributed to the current
            // catalog.
            if (schema.database == null) schema.database = current;
            return schema;
          }
        }
      }.withErrorSink(meta.getErrorSink());
    }
    catch (SQLException e) {
      meta.onError(null, e);
    }
    return ClosableIt.empty();
  }

  private static ClosableIt<DatabaseMetaDataWrapper.Schema> jdbcSchemas2(Iterator<String> catalogs, String current,
                                                                         DatabaseMetaDataWrapper meta) {
    // Without a known current catalog, the connection could not be switched back, so this strategy
    // is skipped.
    if (!catalogs.hasNext() || current == null) return ClosableIt.empty();
    ClosableIt<DatabaseMetaDataWrapper.Schema> first = jdbcSchemasInCatalog2(intern(catalogs.next()), meta);
    // The first catalog's result set was fetched while the connection was switched to it. The
    // current catalog is restored before the rest are appended lazily.
    setCatalogSafe(meta.getConnection(), current);
    return ClosableIt.lazyAppend(first,
                                 () -> jdbcSchemas2(catalogs, current, meta));
  }

  private static ClosableIt<DatabaseMetaDataWrapper.Schema> jdbcSchemasInCatalog2(String catalog, DatabaseMetaDataWrapper meta) {
    String dbName = catalog;
    // Transact-SQL families need the name wrapped in the wrapper's quote string to switch
    // catalogs. The unquoted name is still used for comparison and in the results.
    if (meta.getFamilyId().isTransactSql()) {
      String q = meta.getQuote();
      dbName = q + dbName + q;
    }
    // Schemas are read only if switching to the catalog succeeded; otherwise this catalog
    // contributes nothing.
    if (setCatalogSafe(meta.getConnection(), dbName)) {
      try {
        return new ResultSetDelegateIt<DatabaseMetaDataWrapper.Schema>(meta.getMetaData().getSchemas(), null) {
          @Override
          protected DatabaseMetaDataWrapper.Schema calcValue() throws SQLException {
            String schema = myRs.getString("TABLE_SCHEM", 1);
            String cat = myRs.getString("TABLE_CATALOG", 2);
            // Rows reporting a different catalog are skipped, while rows with a null catalog are
            // accepted and attributed to this catalog.
            if (cat != null && !catalog.equals(cat)) return skip();
            return new DatabaseMetaDataWrapper.Schema(intern(schema), catalog);
          }
        }.withErrorSink(meta.getErrorSink());
      }
      catch (Exception ex) {
        meta.onError(null, ex);
      }
    }
    return ClosableIt.empty();
  }

  private static ClosableIt<DatabaseMetaDataWrapper.Schema> jdbcSchemas1(Iterator<String> catalogs, DatabaseMetaDataWrapper meta) {
    if (!catalogs.hasNext()) return ClosableIt.empty();
    return ClosableIt.lazyAppend(jdbcSchemasInCatalog1(intern(catalogs.next()), meta),
                                 () -> jdbcSchemas1(catalogs, meta));
  }

  private static ClosableIt<DatabaseMetaDataWrapper.Schema> jdbcSchemasInCatalog1(String catalog, DatabaseMetaDataWrapper meta) {
    // A null result set means both the plain and the quoted catalog name failed. That catalog then
    // yields an empty iterator.
    ResultSet rs = getSchemas(catalog, meta);
    if (rs != null) {
      // The guard closes the result set if building the iterator throws; after release() the
      // iterator holds it.
      try (final AutoCloseableGuard<ResultSet> g = guarded(rs)) {
        ClosableIt<DatabaseMetaDataWrapper.Schema> res = new ResultSetDelegateIt<DatabaseMetaDataWrapper.Schema>(rs, null) {
          @Override
          protected DatabaseMetaDataWrapper.Schema calcValue() throws SQLException {
            return new DatabaseMetaDataWrapper.Schema(intern(myRs.getString("TABLE_SCHEM", 1)), catalog);
          }
        }.withErrorSink(meta.getErrorSink());
        g.release();
        return res;
      }
      catch (SQLException ex) {
        LOG.warn(ex);
      }
    }
    return ClosableIt.empty();
  }

  @Nullable
  private static ResultSet getSchemas(String catalog, DatabaseMetaDataWrapper meta) {
    // Only SQLException is caught here, so UnsupportedOperationException and AbstractMethodError
    // reach jdbcSchemas and make it move on to the next strategy.
    try {
      return meta.getMetaData().getSchemas(catalog, "%");
    }
    catch (SQLException ex) {
      try {
        // Retries with the catalog name wrapped in the wrapper's quote string, for drivers that
        // reject the bare name.
        String q = meta.getQuote();
        return meta.getMetaData().getSchemas(q + catalog + q, "%");
      }
      catch (SQLException e2) {
        return null;
      }
    }
  }
}
