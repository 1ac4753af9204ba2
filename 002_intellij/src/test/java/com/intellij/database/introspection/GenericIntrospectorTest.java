/*
 * Builds small schemas in embedded databases (in-memory H2 and HSQLDB, file-based Derby and SQLite
 * under a temporary folder) and introspects them through the JDBC-metadata introspector. Each test
 * checks the text dump of the resulting model for tables, columns, indexes, keys and views. A
 * shared helper wires the introspector to an in-memory model factory and collects reported errors.
 * The strict form requires none; SQLite uses the lenient form, since some of its metadata calls
 * fail. Names appear upper case for H2 and HSQLDB and as written for SQLite.
 */
package com.intellij.database.introspection;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.introspection.jdbcMetadataWrappers.DatabaseMetaDataWrapper;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.derby.Derby;
import com.intellij.database.model.hsql.HsqlDB;
import com.intellij.database.model.impl.MemoryTextStorage;
import com.intellij.database.model.impl.ModelDescribing;
import com.intellij.database.model.impl.ModelFactory;
import org.jetbrains.dekaf.H2db;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.Sqlite;
import org.jetbrains.dekaf.core.DBFacade;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Introspection through JDBC metadata of embedded databases made here (H2, HSQLDB, Derby, SQLite).
 */
public class GenericIntrospectorTest {
  /**
   * A fresh folder for each test, removed afterwards, holds the Derby directory and the SQLite
   * file.
   */
  @Rule public TemporaryFolder myFolder = new TemporaryFolder();

  /**
   * Strict form: fails, listing the collected messages, if introspection reported any error.
   */
  private static String introspect(Rdbms rdbms, Connection connection) {
    List<String> errors = new ArrayList<>();
    String dump = introspect(rdbms, connection, errors);
    assertTrue(errors.toString(), errors.isEmpty());
    return dump;
  }

  /**
   * The steps run in order: factory and error sink, init with no model, attach to the facade, then
   * introspect everything. The model read back afterwards is the one the introspector holds, and
   * it is described as indented text.
   */
  private static String introspect(Rdbms rdbms, Connection connection, List<String> errors) {
    DBFacade facade = TestServers.facade(rdbms, connection);
    GenericIntrospector introspector = new GenericIntrospector(rdbms);
    introspector.setModelFactory(new ModelFactory(new MemoryTextStorage()));
    // Only the message is kept; the error object is dropped.
    introspector.setErrorSink((message, error) -> errors.add(message));
    introspector.init(null);
    introspector.attachToDB(facade);
    introspector.introspectAuto();
    BasicModModel model = introspector.getModel();
    return ModelDescribing.describeTree(model.getRoot(), false);
  }

  /**
   * Callers pass int, and SQLite passes integer. The statements create a table with a not-null
   * unique column, a second table with a cascading foreign key, an index on that table and a view
   * over it.
   */
  private static void createSchema(Connection c, String intType) throws Exception {
    TestServers.execute(c,
      "create table dept(id " + intType + " primary key, name varchar(30) not null unique)",
      "create table emp(id " + intType + " primary key, dept_id " + intType + " references dept(id) on delete cascade, note varchar(100))",
      "create index emp_note on emp(note)",
      "create view emps as select id, note from emp");
  }

  @Test
  public void h2() throws Exception {
    // Each test opens its own database name, gen1 to gen6, so tests do not see each other's
    // tables.
    try (Connection c = DriverManager.getConnection("jdbc:h2:mem:gen1", "sa", "")) {
      createSchema(c, "int");
      String dump = introspect(H2db.RDBMS, c);
      assertTrue(dump, dump.contains("NAME: VARCHAR(30) NN"));
      assertTrue(dump, dump.contains("EMP_NOTE: index (NOTE)"));
      // d:cascade marks the key's on-delete action; NN marks a not-null column.
      assertTrue(dump, dump.contains("foreign key (DEPT_ID) -> DEPT (ID) d:cascade"));
      assertTrue(dump, dump.contains("EMPS: view"));
    }
  }

  @Test
  public void hsqldb() throws Exception {
    try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:gen2", "SA", "")) {
      createSchema(c, "int");
      String dump = introspect(HsqlDB.RDBMS, c);
      assertTrue(dump, dump.contains("DEPT_ID: INTEGER"));
      assertTrue(dump, dump.contains("EMP_NOTE: index (NOTE)"));
      assertTrue(dump, dump.contains("EMPS: view"));
    }
  }

  @Test
  public void derby() throws Exception {
    // create=true makes Derby create the database inside the temporary folder on first connect.
    String url = "jdbc:derby:" + myFolder.getRoot().getPath() + "/gen3;create=true";
    try (Connection c = DriverManager.getConnection(url)) {
      createSchema(c, "int");
      String dump = introspect(Derby.RDBMS, c);
      assertTrue(dump, dump.contains("NOTE: VARCHAR(100)"));
      assertTrue(dump, dump.contains("EMPS: view"));
    }
  }

  /** Each foreign key of a table keeps its own referenced table, also after a key of two columns. */
  @Test
  public void foreignKeysKeepTheirReferencedTables() throws Exception {
    // Table c declares a two-column key to a first and then a one-column key to b, so the second
    // key is read right after a multi-column one.
    try (Connection c = DriverManager.getConnection("jdbc:h2:mem:gen5", "sa", "")) {
      TestServers.execute(c,
        "create table a(x int, y int, primary key (x, y))",
        "create table b(id int primary key)",
        "create table c(x int, y int, b_id int, foreign key (x, y) references a(x, y), foreign key (b_id) references b(id))");
      String dump = introspect(H2db.RDBMS, c);
      // Columns keep their declared order on both sides, X then Y.
      assertTrue(dump, dump.contains("foreign key (X, Y) -> A (X, Y)"));
      assertTrue(dump, dump.contains("foreign key (B_ID) -> B (ID)"));
    }
  }

  /** H2 stores plain names in upper case and keeps quoted ones as written, case-sensitive. */
  @Test
  public void h2Casing() throws Exception {
    try (Connection c = DriverManager.getConnection("jdbc:h2:mem:gen6", "sa", "")) {
      assertEquals("upper/exact", DatabaseMetaDataWrapper.getCasing(DatabaseFamilyId.H2, c.getMetaData()).specification());
    }
  }

  /** The SQLite driver lacks some metadata calls: each such failure is reported and the rest is still read. */
  @Test
  public void sqliteFile() throws Exception {
    // newFile creates an empty file, which SQLite opens as a new database.
    String url = "jdbc:sqlite:" + myFolder.newFile("gen4.db").getPath();
    try (Connection c = DriverManager.getConnection(url)) {
      createSchema(c, "integer");
      List<String> errors = new ArrayList<>();
      String dump = introspect(Sqlite.RDBMS, c, errors);
      // Errors are expected here, yet the table, index, foreign key and view still reach the dump,
      // with names in the lower case they were written in.
      assertFalse(errors.isEmpty());
      assertTrue(dump, dump.contains("dept: table"));
      assertTrue(dump, dump.contains("emp_note: "));
      assertTrue(dump, dump.contains("foreign key (dept_id) -> dept (id) d:cascade"));
      assertTrue(dump, dump.contains("emps: view"));
    }
  }
}
