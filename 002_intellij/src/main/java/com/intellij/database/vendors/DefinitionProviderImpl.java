/*
 * Turns database objects into SQL definition text appended to a StringBuilder. Subclasses
 * implement fetchSources, which hands each object to a callback together with either a String
 * holding its source or a Throwable. load writes each source followed by a blank line, and writes
 * each error as two "--" comment lines naming the object and the message. The static find picks a
 * vendor singleton from the data source's dialect family. The nested Tsql variant groups objects
 * by catalog, switches the connection's database for each non-current catalog, and switches back
 * afterwards.
 */
package com.intellij.database.vendors;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.DefinitionProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.vendors.db2.Db2DefinitionProvider;
import com.intellij.database.vendors.derby.DerbyDefinitionProvider;
import com.intellij.database.vendors.h2.H2DefinitionProvider;
import com.intellij.database.vendors.hsql.HsqlDefinitionProvider;
import com.intellij.database.vendors.mssql.MsDefinitionProvider;
import com.intellij.database.vendors.mysql.MysqlDefinitionProvider;
import com.intellij.database.vendors.oracle.OracleDefinitionProvider;
import com.intellij.database.vendors.sqlite.SqliteDefinitionProvider;
import com.intellij.database.vendors.sybase.SybaseDefinitionProvider;
import com.intellij.util.PairConsumer;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.MultiMap;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DefinitionProviderImpl implements DefinitionProvider {
  @Override
  @NotNull
  public Iterable<DasObject> load(@NotNull Iterable<? extends DasObject> objects,
                                  @NotNull DatabaseConnection connection,
                                  @NotNull StringBuilder sink) throws Exception {
    // The two instanceof checks are independent, so a result that is neither a String nor a
    // Throwable adds nothing to the sink.
    fetchSources(objects, connection, (object, result) -> {
      if (result instanceof String) {
        sink.append(result).append("\n\n");
      }
      if (result instanceof Throwable) {
        sink.append("-- ").append(object.getName()).append("\n").append("-- ").append(((Throwable)result).getMessage()).append("\n");
      }
    });
    // The text goes only into the sink; callers always get an empty iterable back.
    return JBIterable.empty();
  }

  /**
   * Implementations report through the consumer, passing each object with either its source String
   * or a Throwable; load relies on exactly these two result types.
   */
  protected abstract void fetchSources(@NotNull Iterable<? extends DasObject> objects,
                                       @NotNull DatabaseConnection connection,
                                       @NotNull PairConsumer<DasObject, Object> consumer) throws Exception;

  @Nullable
  public static DefinitionProvider find(@NotNull LocalDataSource dataSource) {
    // The family checks run in the order below and the first match wins. A family that matches
    // none of them makes find return null.
    DatabaseFamilyId familyId = DbImplUtil.getDatabaseDialect(dataSource).getFamilyId();

    if (familyId.isMicrosoft()) {
      return MsDefinitionProvider.INSTANCE;
    }

    if (familyId.isMysql()) {
      return MysqlDefinitionProvider.INSTANCE;
    }

    if (familyId.isSqlite()) {
      return SqliteDefinitionProvider.INSTANCE;
    }

    if (familyId.isDerby()) {
      return DerbyDefinitionProvider.INSTANCE;
    }

    if (familyId.isH2()) {
      return H2DefinitionProvider.INSTANCE;
    }

    if (familyId.isHsqldb()) {
      return HsqlDefinitionProvider.INSTANCE;
    }

    if (familyId.isDb2()) {
      return Db2DefinitionProvider.INSTANCE;
    }

    if (familyId.isOracle()) {
      return OracleDefinitionProvider.INSTANCE;
    }

    if (familyId.isSybase()) {
      return SybaseDefinitionProvider.INSTANCE;
    }

    return null;
  }

  /**
   * Same output shape as the outer load, except each source is followed by a "GO" batch separator.
   */
  public static abstract class Tsql extends DefinitionProviderImpl {
    @Override
    @NotNull
    public Iterable<DasObject> load(@NotNull Iterable<? extends DasObject> objects,
                                    @NotNull DatabaseConnection conn,
                                    @NotNull StringBuilder sink) throws Exception {
      fetchSourcesByDb(objects, conn, (object, result) -> {
        if (result instanceof String) {
          sink.append(result).append("\nGO\n\n");
        }
        if (result instanceof Throwable) {
          sink.append("-- ").append(object.getName()).append("\n").append("-- ").append(((Throwable)result).getMessage()).append("\n");
        }
      });
      return JBIterable.empty();
    }

    protected void fetchSourcesByDb(@NotNull Iterable<? extends DasObject> objects,
                                    @NotNull DatabaseConnection conn,
                                    @NotNull PairConsumer<DasObject, Object> consumer) throws Exception {
      // Objects are grouped by catalog name, so each catalog needs at most one database switch,
      // however many objects it holds.
      MultiMap<String, DasObject> map = MultiMap.create();
      for (DasObject obj : objects) {
        map.putValue(DasUtil.getCatalog(obj), obj);
      }

      String currentDb = getCurrentDb(conn);
      // Removing the current catalog's group lets those objects be fetched first without any
      // switch, and keeps them out of the loop below.
      Collection<DasObject> local = map.remove(currentDb);
      if (local != null) {
        fetchSources(local, conn, consumer);
      }
      if (!map.isEmpty()) {
        // Each remaining catalog gets its own "use" statement with the quoted database name.
        try {
          for (Map.Entry<String, Collection<DasObject>> entry : map.entrySet()) {
            useDb(conn, entry.getKey());
            fetchSources(entry.getValue(), conn, consumer);
          }
        }
        finally {
          // Running in finally puts the original database back even when a fetch or a switch
          // throws. When getCurrentDb returned null there is nothing to restore, and the
          // connection stays on the last catalog used.
          if (currentDb != null) {
            useDb(conn, currentDb);
          }
        }
      }
    }

    private static void useDb(@NotNull DatabaseConnection conn, String db) throws Exception {
      // The name goes inside square brackets, with any ']' doubled, so a name like a]b becomes
      // [a]]b]. A null name becomes the text "null" through String.valueOf.
      try (PreparedStatement statement = conn.prepareStatement("use [" + String.valueOf(db).replace("]", "]]") + "]")) {
        statement.execute();
      }
    }

    /**
     * A null result means no group matches the current database, and the finally block above then
     * skips the switch back.
     */
    @Nullable
    protected abstract String getCurrentDb(@NotNull DatabaseConnection conn) throws SQLException;
  }
}
