/*
 * Checks how the introspector is chosen, by database kind, by a flag that forces the generic JDBC
 * one, and by server version, and that each introspector's named-query holder resolves its
 * queries. Version checks use a stub facade that reports only its database kind and connection
 * info and throws on any session or transaction. The factory therefore has to decide from those
 * values alone.
 */
package com.intellij.database.introspection;

import com.intellij.database.model.impl.MemoryTextStorage;
import com.intellij.database.model.impl.ModelFactory;
import org.jetbrains.dekaf.H2db;
import org.jetbrains.dekaf.Mysql;
import org.jetbrains.dekaf.Oracle;
import org.jetbrains.dekaf.Postgres;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.core.ConnectionInfo;
import org.jetbrains.dekaf.core.DBFacade;
import org.jetbrains.dekaf.core.InSession;
import org.jetbrains.dekaf.core.InSessionNoResult;
import org.jetbrains.dekaf.core.InTransaction;
import org.jetbrains.dekaf.core.InTransactionNoResult;
import org.jetbrains.dekaf.util.Version;
import org.jetbrains.annotations.NotNull;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The choice of the introspector by database and server version, and the named queries every introspector loads.
 */
public class IntrospectorFactoryTest {
  /**
   * One factory over in-memory text storage, shared by every call; it is only handed to
   * createIntrospector.
   */
  private static final ModelFactory FACTORY = new ModelFactory(new MemoryTextStorage());

  private static DBFacade facade(Rdbms rdbms, Version serverVersion) {
    // Only the server version and the database kind vary between calls.
    ConnectionInfo info = new ConnectionInfo("db", "sc", "user", serverVersion, Version.of(1));
    return new DBFacade() {
      @Override public @NotNull Rdbms rdbms() { return rdbms; }
      @Override public void connect() { }
      @Override public void disconnect() { }
      @Override public boolean isConnected() { return true; }
      @Override public ConnectionInfo getConnectionInfo() { return info; }
      // Any attempt to query the server from here throws, which fails the test.
      @Override public <R> R inSession(@NotNull InSession<R> operation) { throw new UnsupportedOperationException(); }
      @Override public void inSession(@NotNull InSessionNoResult operation) { throw new UnsupportedOperationException(); }
      @Override public <R> R inTransaction(@NotNull InTransaction<R> operation) { throw new UnsupportedOperationException(); }
      @Override public void inTransaction(@NotNull InTransactionNoResult operation) { throw new UnsupportedOperationException(); }
    };
  }

  @Test
  public void nativeIntrospectorByDatabase() {
    // With the flag false, PostgreSQL, MySQL and Oracle each get their own introspector, while H2
    // gets the generic one.
    assertTrue(DBIntrospectorFactory.createIntrospector(FACTORY, Postgres.RDBMS, false) instanceof PostgresIntrospector);
    assertTrue(DBIntrospectorFactory.createIntrospector(FACTORY, Mysql.RDBMS, false) instanceof MysqlIntrospector);
    assertTrue(DBIntrospectorFactory.createIntrospector(FACTORY, Oracle.RDBMS, false) instanceof OraIntrospector);
    assertTrue(DBIntrospectorFactory.createIntrospector(FACTORY, H2db.RDBMS, false) instanceof GenericIntrospector);
    // The flag true forces the JDBC-metadata introspector even where a native one exists.
    assertTrue(DBIntrospectorFactory.createIntrospector(FACTORY, Postgres.RDBMS, true) instanceof GenericIntrospector);
  }

  @Test
  public void oldServersFallBackToJdbcMetadata() {
    // PostgreSQL 15.2 counts as native but 8.4 does not. MySQL 5.1 does and 5.0.96 does not, so
    // that boundary lies between them. H2 2.3 does not.
    assertTrue(DBIntrospectorFactory.supportedByNativeIntrospector(facade(Postgres.RDBMS, Version.of(15, 2))));
    assertFalse(DBIntrospectorFactory.supportedByNativeIntrospector(facade(Postgres.RDBMS, Version.of(8, 4))));
    assertTrue(DBIntrospectorFactory.supportedByNativeIntrospector(facade(Mysql.RDBMS, Version.of(5, 1))));
    assertFalse(DBIntrospectorFactory.supportedByNativeIntrospector(facade(Mysql.RDBMS, Version.of(5, 0, 96))));
    assertFalse(DBIntrospectorFactory.supportedByNativeIntrospector(facade(H2db.RDBMS, Version.of(2, 3))));
    // Answers by database kind alone; null gives false rather than an exception.
    assertTrue(DBIntrospectorFactory.hasModerIntrospector(Oracle.RDBMS));
    assertFalse(DBIntrospectorFactory.hasModerIntrospector(null));
  }

  @Test
  public void everyNamedQueryIsThere() {
    // each holder names its queries when it is made; a missing one fails here
    assertNotNull(PostgresIntrospector.Companion.getQUERIES().getRetrieveTables());
    // PostgreSQL and Redshift holders are reached through Companion getters, the others through
    // static QUERIES fields; reading one query of each loads its holder.
    assertNotNull(RedshiftIntrospector.Companion.getQUERIES().getRetrieveColumns());
    assertNotNull(MysqlIntroQueries.QUERIES.queryColumns);
    assertNotNull(MsIntroQueries.QUERIES.retrieveForeignKeyColumns);
    assertNotNull(SybaseIntroQueries.QUERIES.retrieveSources);
    assertNotNull(OraIntroQueries.QUERIES.retrieveErrors);
    assertNotNull(SqliteIntroQueries.QUERIES.listForeignKeys);
  }
}
