package com.intellij.database;

import com.intellij.idea.Main;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import static org.junit.Assert.*;

/**
 * The grid of a table's data editor and the modify-table dialog as the start drives them: cells typed into and the
 * grid's own actions clicked, on a PostgreSQL data source defined in .idea/dataSources.xml. Skipped when no PostgreSQL
 * answers.
 */
public class GridEditingStartTest {
  private static final String URL = System.getProperty("test.pg.url", "jdbc:postgresql://localhost:5432/test");
  /**
   * A uuid of its own, so this class's model file never collides with the other start test's.
   */
  private static final String UUID = "7d1c0a52-5e0b-4f7e-9a31-0c2b5f1e7c01";
  private static File ourProject;

  @BeforeClass
  public static void setUp() throws Exception {
    try (Connection c = DriverManager.getConnection(URL, "postgres", ""); Statement s = c.createStatement()) {
      // Dropping first lets leftovers from an interrupted run be recreated.
      s.execute("drop schema if exists grid_test cascade");
      s.execute("create schema grid_test");
      s.execute("create table grid_test.item(id int primary key, name text not null)");
      s.execute("insert into grid_test.item values (1, 'pen')");
      // wide has only id, so the column added by the dialog is the only other one the check below
      // finds.
      s.execute("create table grid_test.wide(id int)");
      // This table has no primary key on purpose; it is the table without a key that the edit test
      // needs.
      s.execute("create table grid_test.loose(id int, v text)");
      s.execute("insert into grid_test.loose values (1, 'a')");
    }
    catch (SQLException e) {
      // Skips the class. ourProject stays null, and tearDown returns on that.
      Assume.assumeNoException("no database server at " + URL, e);
    }
    ourProject = Files.createTempDirectory("grid").toFile();
    File idea = new File(ourProject, ".idea");
    assertTrue(idea.mkdir());
    String jar = org.postgresql.Driver.class.getProtectionDomain().getCodeSource().getLocation().getPath();
    Files.writeString(new File(idea, "dataSources.xml").toPath(),
                      "<project version=\"4\"><component name=\"DataSourceManagerImpl\" format=\"xml\" multifile-model=\"true\">" +
                      "<data-source source=\"LOCAL\" name=\"pg\" uuid=\"" + UUID + "\"><driver-ref>postgresql</driver-ref>" +
                      "<jdbc-driver>org.postgresql.Driver</jdbc-driver><jdbc-url>" + URL + "</jdbc-url>" +
                      "<libraries><library><url>jar://" + jar + "!/</url></library></libraries></data-source>" +
                      "</component></project>");
    Files.writeString(new File(idea, "dataSources.local.xml").toPath(),
                      "<project version=\"4\"><component name=\"dataSourceStorageLocal\">" +
                      "<data-source name=\"pg\" uuid=\"" + UUID + "\"><user-name>postgres</user-name>" +
                      "<introspection-schemas>*:grid_test</introspection-schemas></data-source></component></project>");
    // Synchronized once here; no test synchronizes again, and each test selects tables by their
    // node labels.
    start("action", "DatabaseView.SynchronizeAction", ourProject.getPath(), "pg");
  }

  @AfterClass
  public static void tearDown() throws Exception {
    if (ourProject == null) return;
    try (Connection c = DriverManager.getConnection(URL, "postgres", ""); Statement s = c.createStatement()) {
      s.execute("drop schema if exists grid_test cascade");
    }
  }

  private static String start(String... args) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    int code = Main.run(args, new PrintStream(bytes, true, StandardCharsets.UTF_8));
    String out = bytes.toString(StandardCharsets.UTF_8);
    assertEquals(out, 0, code);
    return out;
  }

  private static String value(String query) throws SQLException {
    try (Connection c = DriverManager.getConnection(URL, "postgres", ""); Statement s = c.createStatement();
         java.sql.ResultSet rs = s.executeQuery(query)) {
      assertTrue(rs.next());
      return rs.getString(1);
    }
  }

  /** A cell typed into in the table's grid is sent, on Submit, as the UPDATE the grid makes. */
  @Test
  public void editedCellIsSubmitted() throws Exception {
    String out = start("toolwindow", "Database", ourProject.getPath(), "item: table", "DatabaseView.OpenData",
                       "--edit", "1:name", "quill", "Console.TableResult.Submit");
    assertTrue(out, out.contains("sql: UPDATE \"grid_test\".\"item\" SET \"name\" = ? WHERE \"id\" = ?;\n"));
    assertEquals("quill", value("select name from grid_test.item where id = 1"));
  }

  /** In a table with no primary key the row is found by its values and its row id (PostgreSQL's ctid). */
  @Test
  public void editedCellOfATableWithoutKeyIsSubmitted() throws Exception {
    // Without a key, the UPDATE has to find the row by its values; the check reads it back by id.
    start("toolwindow", "Database", ourProject.getPath(), "loose: table", "DatabaseView.OpenData", "--edit", "1:v", "x", "Console.TableResult.Submit");
    assertEquals("x", value("select v from grid_test.loose where id = 1"));
  }

  /** A row added in the grid, its integer key typed as text, is inserted on Submit. */
  @Test
  public void addedRowIsInserted() throws Exception {
    String out = start("toolwindow", "Database", ourProject.getPath(), "item: table", "DatabaseView.OpenData",
                       "Console.TableResult.AddRow", "--edit", "2:id", "7", "--edit", "2:name", "nib", "Console.TableResult.Submit");
    assertTrue(out, out.contains("sql: INSERT INTO \"grid_test\".\"item\" (\"id\", \"name\") VALUES (?, ?);\n"));
    assertEquals("nib", value("select name from grid_test.item where id = 7"));
  }

  /** Add Column on the selected table accepts the modify-table dialog, whose ALTER is run in the database. */
  @Test
  public void addColumnAltersTheTable() throws Exception {
    start("toolwindow", "Database", ourProject.getPath(), "wide: table", "DatabaseView.AddColumn");
    // "new_column" is the name the dialog proposes and accepts unchanged. If two columns had been
    // added, string_agg would join their names and the check would fail.
    assertEquals("new_column", value("select string_agg(column_name, ',') from information_schema.columns " +
                                     "where table_schema = 'grid_test' and table_name = 'wide' and column_name <> 'id'"));
  }
}
