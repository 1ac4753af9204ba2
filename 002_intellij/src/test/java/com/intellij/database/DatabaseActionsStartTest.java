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
 * The database actions as the start performs them: a project whose .idea/dataSources.xml defines a PostgreSQL data
 * source, the action picked by its registered id and the data source selected by name. Skipped when no PostgreSQL
 * answers.
 */
public class DatabaseActionsStartTest {
  /**
   * The server is read from the test.pg.url system property. The selection paths and expected SQL
   * below use "test" as the database name, so a URL for another database fails those tests.
   */
  private static final String URL = System.getProperty("test.pg.url", "jdbc:postgresql://localhost:5432/test");
  /**
   * This uuid names the model file that synchronizing writes, .idea/dataSources/<uuid>.xml, which
   * the synchronize test reads back.
   */
  private static final String UUID = "7d1c0a52-5e0b-4f7e-9a31-0c2b5f1e7a01";
  /**
   * This must differ from UUID because both data sources are declared in one dataSources.xml.
   */
  private static final String UUID_MANUAL = "7d1c0a52-5e0b-4f7e-9a31-0c2b5f1e7a02";
  private static File ourProject;

  @BeforeClass
  public static void setUp() throws Exception {
    // This connects as postgres with an empty password, the same login every direct JDBC check in
    // this class uses.
    try (Connection c = DriverManager.getConnection(URL, "postgres", ""); Statement s = c.createStatement()) {
      // Dropping first lets a schema left over from an interrupted run be recreated instead of
      // failing the create.
      s.execute("drop schema if exists start_test cascade");
      s.execute("create schema start_test");
      s.execute("create table start_test.item(id int primary key, name text not null)");
      s.execute("insert into start_test.item values (1, 'pen'), (2, 'ink')");
      s.execute("drop schema if exists start_test2 cascade");
      s.execute("create schema start_test2");
      s.execute("create table start_test2.item(id int primary key, label text)");
      s.execute("insert into start_test2.item values (7, 'cup')");
    }
    catch (SQLException e) {
      // This throws, which skips the whole class. ourProject then stays null, and tearDown returns
      // early on that.
      Assume.assumeNoException("no database server at " + URL, e);
    }
    ourProject = Files.createTempDirectory("start").toFile();
    File idea = new File(ourProject, ".idea");
    assertTrue(idea.mkdir());
    // The data sources use the driver jar the test itself loaded, so the code under test needs no
    // separate driver download.
    String jar = org.postgresql.Driver.class.getProtectionDomain().getCodeSource().getLocation().getPath();
    Files.writeString(new File(idea, "dataSources.xml").toPath(),
                      "<project version=\"4\"><component name=\"DataSourceManagerImpl\" format=\"xml\" multifile-model=\"true\">" +
                      "<data-source source=\"LOCAL\" name=\"pg\" uuid=\"" + UUID + "\"><driver-ref>postgresql</driver-ref>" +
                      "<jdbc-driver>org.postgresql.Driver</jdbc-driver><jdbc-url>" + URL + "</jdbc-url>" +
                      "<libraries><library><url>jar://" + jar + "!/</url></library></libraries></data-source>" +
                      // the same database with manual commit
                      "<data-source source=\"LOCAL\" name=\"pgm\" uuid=\"" + UUID_MANUAL + "\"><driver-ref>postgresql</driver-ref>" +
                      "<jdbc-driver>org.postgresql.Driver</jdbc-driver><jdbc-url>" + URL + "</jdbc-url><auto-commit>false</auto-commit>" +
                      "<libraries><library><url>jar://" + jar + "!/</url></library></libraries></data-source>" +
                      "</component></project>");
    // This supplies the user name. Only "pg" lists start_test and start_test2 for introspection,
    // so only "pg" has their tables in its model. "pgm" is used just for running SQL in a console.
    Files.writeString(new File(idea, "dataSources.local.xml").toPath(),
                      "<project version=\"4\"><component name=\"dataSourceStorageLocal\">" +
                      "<data-source name=\"pg\" uuid=\"" + UUID + "\"><user-name>postgres</user-name>" +
                      "<introspection-schemas>*:start_test,start_test2</introspection-schemas></data-source>" +
                      "<data-source name=\"pgm\" uuid=\"" + UUID_MANUAL + "\"><user-name>postgres</user-name></data-source></component></project>");
  }

  @AfterClass
  public static void tearDown() throws Exception {
    // When the class was skipped, no schema was created and there is nothing to drop.
    if (ourProject == null) return;
    try (Connection c = DriverManager.getConnection(URL, "postgres", ""); Statement s = c.createStatement()) {
      s.execute("drop schema if exists start_test cascade");
      s.execute("drop schema if exists start_test2 cascade");
    }
  }

  /**
   * This runs the start in this process and returns what it printed. A nonzero exit code fails the
   * test, with the printed text as the message.
   */
  private static String start(String... args) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    int code = Main.run(args, new PrintStream(bytes, true, StandardCharsets.UTF_8));
    String out = bytes.toString(StandardCharsets.UTF_8);
    assertEquals(out, 0, code);
    return out;
  }

  /** Synchronizing the selected data source introspects the schema and stores the model beside dataSources.xml. */
  @Test
  public void synchronizeStoresTheModel() throws Exception {
    // The last argument selects the data source by its name, not its uuid.
    start("action", "DatabaseView.SynchronizeAction", ourProject.getPath(), "pg");
    String model = Files.readString(new File(ourProject, ".idea/dataSources/" + UUID + ".xml").toPath());
    assertTrue(model, model.contains("<table id=") && model.contains("name=\"item\"") && model.contains("<primary>1</primary>"));
  }

  /**
   * A query file typed into a console of the data source runs there, and its result tab shows the rows;
   * a second file typed in then runs its own query, with the value typed for its parameter in the Parameters dialog.
   */
  @Test
  public void consoleRunsAQueryFile() throws Exception {
    File query = new File(ourProject, "q.sql");
    Files.writeString(query.toPath(), "select name from start_test.item where id <= 2 order by id;\n");
    File next = new File(ourProject, "q2.sql");
    Files.writeString(next.toPath(), "select id from start_test.item where name = :name;\n");
    // Each --then runs the next action in the same start. --edit fills the Parameters dialog of
    // the second file: row 1, column Value, typed text 'ink'.
    String out = start("action", "Jdbc.OpenConsole", ourProject.getPath(), "pg", "--then", "Console.Jdbc.Execute", query.getPath(),
                       "--then", "Console.Jdbc.Execute", next.getPath(), "--edit", "1:Value", "'ink'");
    // Both echoed statements must appear in order, without their semicolons, and with :name
    // replaced by the typed value.
    assertTrue(out, out.contains("sql> select name from start_test.item where id <= 2 order by id\nsql> select id from start_test.item where name = 'ink'\n"));

    // a statement the parser can't read is sent as written, and the database's error shown
    Files.writeString(query.toPath(), "select 1; selec oops;\n");
    // The start still has to exit with 0 even though the database rejects the statement.
    out = start("action", "Jdbc.OpenConsole", ourProject.getPath(), "pg", "--then", "Console.Jdbc.Execute", query.getPath());
    assertTrue(out, out.contains("sql> selec oops\n") && out.contains("ERROR: syntax error at or near \"selec\""));
  }

  /** The plan of a query typed into a PostgreSQL console comes back as the plan tab's tree of nodes. */
  @Test
  public void explainPlanOfAQueryFile() throws Exception {
    File query = new File(ourProject, "plan.sql");
    Files.writeString(query.toPath(), "select name from start_test.item where name = 'pen';\n");
    String out = start("action", "Jdbc.OpenConsole", ourProject.getPath(), "pg", "--then", "Console.Jdbc.ExplainPlan", query.getPath());
    assertTrue(out, out.contains("Plan: 2 rows") && out.contains("SEQ_SCAN (Seq Scan) | item"));
  }

  /** The data of the selected table is exported through the extractor the dialog offers into a file. */
  @Test
  public void dumpTableToFile() throws Exception {
    String here = System.getProperty("user.dir");
    // The previous value is restored in finally, so a failing dump does not leave later tests with
    // a moved working directory.
    System.setProperty("user.dir", ourProject.getPath()); // where the file saver puts the file it is given no folder for
    try {
      // The selection path is data source, database, schema, table.
      start("action", "Console.TableResult.Dump.ToFile", ourProject.getPath(), "pg.test.start_test.item");
    }
    finally {
      System.setProperty("user.dir", here);
    }
    // The file is named after the table, item, plus the extractor's extension.
    String dump = Files.readString(new File(ourProject, "item.sql").toPath());
    assertTrue(dump, dump.startsWith("INSERT INTO test.start_test.item (id, name) VALUES (1, 'pen');\n" +
                                     "INSERT INTO test.start_test.item (id, name) VALUES (2, 'ink');\n"));
  }

  /** Two selected tables of one name are written to two files, the second not overwriting the first. */
  @Test
  public void dumpTwoTablesOfOneName() throws Exception {
    // Synchronizing first puts both schemas' tables in the model the two selection paths are
    // looked up in.
    start("action", "DatabaseView.SynchronizeAction", ourProject.getPath(), "pg");
    String here = System.getProperty("user.dir");
    System.setProperty("user.dir", ourProject.getPath());
    try {
      start("action", "Console.TableResult.Dump.ToFile", ourProject.getPath(), "pg.test.start_test.item", "pg.test.start_test2.item");
    }
    finally {
      System.setProperty("user.dir", here);
    }
    String dump = Files.readString(new File(ourProject, "item.sql").toPath());
    assertTrue(dump, dump.startsWith("INSERT INTO test.start_test.item (id, name) VALUES (1, "));
    // The second table of the same name gets the suffix _2 instead of replacing item.sql.
    String second = Files.readString(new File(ourProject, "item_2.sql").toPath());
    assertTrue(second, second.startsWith("INSERT INTO test.start_test2.item (id, label) VALUES (7, "));
  }

  /** The extractor the user picks in the dialog (here the HTML table) writes the table's file. */
  @Test
  public void dumpTableInPickedFormat() throws Exception {
    String here = System.getProperty("user.dir");
    System.setProperty("user.dir", ourProject.getPath());
    try {
      // --pick chooses the extractor by the name the dialog shows.
      start("action", "Console.TableResult.Dump.ToFile", ourProject.getPath(), "pg.test.start_test.item", "--pick", "HTML Table");
    }
    finally {
      System.setProperty("user.dir", here);
    }
    String dump = Files.readString(new File(ourProject, "item.html").toPath());
    assertTrue(dump, dump.contains("<tr><th>id</th><th>name</th></tr>\n<tr><td>1</td><td>pen</td></tr>\n<tr><td>2</td><td>ink</td></tr>"));
  }

  /** Dump on the selected schema runs pg_dump with the password typed at its prompt, into the proposed file. */
  @Test
  public void dumpRunsPgDumpOnTheSelectedSchema() throws Exception {
    // pg_dump is looked for only at this fixed path.
    Assume.assumeTrue("no pg_dump", new File("/usr/bin/pg_dump").canExecute());
    start("action", "DatabaseView.SynchronizeAction", ourProject.getPath(), "pg");
    String home = System.getProperty("user.home");
    // Restored in finally, as user.dir is in the dump tests above.
    System.setProperty("user.home", ourProject.getPath()); // where the dialog proposes the dump file
    try {
      // The node is picked by its label in the Database tool window. --password answers pg_dump's
      // prompt.
      start("toolwindow", "Database", ourProject.getPath(), "start_test: schema", "DatabaseView.Dump", "--password", "x");
    }
    finally {
      System.setProperty("user.home", home);
    }
    String dump = Files.readString(new File(ourProject, "dump.sql").toPath());
    assertTrue(dump, dump.contains("CREATE TABLE start_test.item (") && dump.contains("COPY start_test.item (id, name) FROM stdin;"));
  }

  /** A CSV file picked for the selected table is imported into it; the header line is refused as a row. */
  @Test
  public void importCsvIntoTable() throws Exception {
    File csv = new File(ourProject, "more.csv");
    // The header line holds "id", which is not an integer, so it is refused and only rows 3 and 4
    // arrive. Both stay in start_test.item for the rest of the class. The other tests only check
    // rows 1 and 2.
    Files.writeString(csv.toPath(), "id,name\n3,nib\n4,pad\n");
    String out = start("action", "DatabaseView.Import", ourProject.getPath(), "pg.test.start_test.item", "--choose", csv.getPath());
    assertTrue(out, out.contains("performed DatabaseView.Import"));
    try (Connection c = DriverManager.getConnection(URL, "postgres", ""); Statement s = c.createStatement();
         java.sql.ResultSet rs = s.executeQuery("select string_agg(name, ',' order by id) from start_test.item where id > 2")) {
      assertTrue(rs.next());
      assertEquals("nib,pad", rs.getString(1));
    }
  }

  /** A CSV file picked for the selected schema goes into a new table named after the file. */
  @Test
  public void importCsvIntoSchema() throws Exception {
    File csv = new File(ourProject, "fresh.csv");
    // There is no header line, so the new table's columns get the names c1 and c2 that the query
    // below reads.
    Files.writeString(csv.toPath(), "1,nib\n2,pad\n");
    start("action", "DatabaseView.SynchronizeAction", ourProject.getPath(), "pg");
    // The new table "fresh" is not dropped here. Dropping start_test2 with cascade at the end of
    // the class removes it.
    start("action", "DatabaseView.Import", ourProject.getPath(), "pg.test.start_test2", "--choose", csv.getPath());
    try (Connection c = DriverManager.getConnection(URL, "postgres", ""); Statement s = c.createStatement();
         java.sql.ResultSet rs = s.executeQuery("select string_agg(c2, ',' order by c1) from start_test2.fresh")) {
      assertTrue(rs.next());
      assertEquals("nib,pad", rs.getString(1));
    }
  }

  /**
   * Two selected schemas are compared object by object, and "Migrate Left" gives the migration DDL; a
   * table on the right only is created whole, with its primary key and no second index for it.
   */
  @Test
  public void compareTwoSchemas() throws Exception {
    try (Connection c = DriverManager.getConnection(URL, "postgres", ""); Statement s = c.createStatement()) {
      // This is created before synchronizing so that it is in the model being compared, and it is
      // dropped in finally.
      s.execute("create table start_test2.extra(pid int primary key)");
    }
    start("action", "DatabaseView.SynchronizeAction", ourProject.getPath(), "pg");
    PrintStream out = System.out;
    ByteArrayOutputStream shown = new ByteArrayOutputStream();
    // System.out is restored in finally before the drop, so the drop's own failure is not
    // captured.
    System.setOut(new PrintStream(shown, true, StandardCharsets.UTF_8)); // where the window's rows go without a display
    try {
      start("action", "DatabaseView.CompareSchemas", ourProject.getPath(), "pg.test.start_test", "pg.test.start_test2",
            "--then", "Migrate Left");
    }
    finally {
      System.setOut(out);
      try (Connection c = DriverManager.getConnection(URL, "postgres", ""); Statement s = c.createStatement()) {
        s.execute("drop table start_test2.extra");
      }
    }
    String rows = shown.toString(StandardCharsets.UTF_8);
    // Each row is a status followed by the left and right names. name exists only on the left
    // (SOURCE), label only on the right (TARGET).
    assertTrue(rows, rows.contains("EQUAL  id  |  id") && rows.contains("SOURCE  name  |  ") && rows.contains("TARGET    |  label"));
    assertTrue(rows, rows.contains("ALTER TABLE test.start_test.item DROP name;") && rows.contains("ALTER TABLE test.start_test.item ADD label TEXT;"));
    // The primary key appears inline on the column. No separate CREATE INDEX is written for
    // extra_pkey.
    assertTrue(rows, rows.contains("CREATE TABLE test.start_test.extra\n(\n    pid INTEGER PRIMARY KEY NOT NULL\n);") && !rows.contains("INDEX extra_pkey"));
  }

  /** "CSV Format" picked in the extractor dialog of the Database view (no grid) writes the first CSV format (TSV). */
  @Test
  public void dumpTableInCsvFormat() throws Exception {
    start("action", "DatabaseView.SynchronizeAction", ourProject.getPath(), "pg");
    String here = System.getProperty("user.dir");
    System.setProperty("user.dir", ourProject.getPath());
    try {
      // Here "CSV Format" gives tab-separated rows in item.tsv, without a header line.
      start("action", "Console.TableResult.Dump.ToFile", ourProject.getPath(), "pg.test.start_test.item", "--pick", "CSV Format");
    }
    finally {
      System.setProperty("user.dir", here);
    }
    String dump = Files.readString(new File(ourProject, "item.tsv").toPath());
    assertTrue(dump, dump.startsWith("1\tpen\n2\tink\n"));
  }

  /** In a console of a manual-commit data source, Rollback undoes an update and Commit keeps it. */
  @Test
  public void consoleRollsBackAndCommits() throws Exception {
    // This table is created directly, and it is dropped in finally even when an assertion fails.
    try (Connection c = DriverManager.getConnection(URL, "postgres", ""); Statement s = c.createStatement()) {
      s.execute("create table start_test.tx(id int, v text)");
      s.execute("insert into start_test.tx values (1, 'a')");
    }
    File update = new File(ourProject, "tx.sql");
    Files.writeString(update.toPath(), "update start_test.tx set v = 'b';\n");
    try {
      // "pgm" has auto-commit off, so the update waits for Rollback or Commit.
      start("action", "Jdbc.OpenConsole", ourProject.getPath(), "pgm", "--then", "Console.Jdbc.Execute", update.getPath(), "--then", "Console.Jdbc.Rollback");
      // value() uses its own auto-commit connection, so it sees only committed data: 'a' shows
      // that the update was undone.
      assertEquals("a", value("select v from start_test.tx"));
      start("action", "Jdbc.OpenConsole", ourProject.getPath(), "pgm", "--then", "Console.Jdbc.Execute", update.getPath(), "--then", "Console.Jdbc.Commit");
      assertEquals("b", value("select v from start_test.tx"));
    }
    finally {
      try (Connection c = DriverManager.getConnection(URL, "postgres", ""); Statement s = c.createStatement()) {
        s.execute("drop table start_test.tx");
      }
    }
  }

  /** The table's data opens in an editor tab with its grid, and its DDL in a text editor. */
  @Test
  public void tableDataAndDdlInEditors() throws Exception {
    start("action", "DatabaseView.SynchronizeAction", ourProject.getPath(), "pg");
    String data = start("toolwindow", "Database", ourProject.getPath(), "item: table", "DatabaseView.OpenData");
    assertTrue(data, data.contains("editor: ") && data.contains("id | name\n1 | pen\n2 | ink\n"));
    String ddl = start("toolwindow", "Database", ourProject.getPath(), "item: table", "DatabaseView.OpenDdl");
    // The DDL text indents columns with a tab.
    assertTrue(ddl, ddl.contains("create table item\n(\n\tid integer not null"));
  }

  /** Truncate on the selected table empties it; refused while a foreign key references it, with the error shown. */
  @Test
  public void truncateSelectedTable() throws Exception {
    // ref points at scratch, so the first Truncate must be refused.
    try (Connection c = DriverManager.getConnection(URL, "postgres", ""); Statement s = c.createStatement()) {
      s.execute("create table start_test2.scratch(id int primary key)");
      s.execute("insert into start_test2.scratch values (1), (2)");
      s.execute("create table start_test2.ref(id int references start_test2.scratch)");
    }
    try {
      // Synchronizing after creating the tables lets the view find the node labelled "scratch:
      // table".
      start("action", "DatabaseView.SynchronizeAction", ourProject.getPath(), "pg");
      String out = start("toolwindow", "Database", ourProject.getPath(), "scratch: table", "DatabaseView.Truncate");
      // The refusal is reported in the output, and the start still exits with 0.
      assertTrue(out, out.contains("[Truncate Table] [0A000] ERROR: cannot truncate a table referenced in a foreign key constraint"));
      // Both rows survive the refused truncate.
      assertEquals("2", value("select count(*) from start_test2.scratch"));
      try (Connection c = DriverManager.getConnection(URL, "postgres", ""); Statement s = c.createStatement()) {
        s.execute("drop table start_test2.ref");
      }
      // Truncate is not resynchronized after dropping ref, and the database accepts it now.
      start("toolwindow", "Database", ourProject.getPath(), "scratch: table", "DatabaseView.Truncate");
      assertEquals("0", value("select count(*) from start_test2.scratch"));
    }
    finally {
      try (Connection c = DriverManager.getConnection(URL, "postgres", ""); Statement s = c.createStatement()) {
        // "if exists" covers both cases: ref already dropped above, or left in place by an earlier
        // failure.
        s.execute("drop table if exists start_test2.ref");
        s.execute("drop table start_test2.scratch");
      }
    }
  }

  /** The diagram of the selected schema shows its tables, with their columns and types. */
  @Test
  public void diagramOfSchema() throws Exception {
    start("action", "DatabaseView.SynchronizeAction", ourProject.getPath(), "pg");
    PrintStream out = System.out;
    ByteArrayOutputStream shown = new ByteArrayOutputStream();
    System.setOut(new PrintStream(shown, true, StandardCharsets.UTF_8));
    try {
      start("toolwindow", "Database", ourProject.getPath(), "start_test2: schema", "ShowDiagram");
    }
    finally {
      System.setOut(out);
    }
    String diagram = shown.toString(StandardCharsets.UTF_8);
    // Columns are listed under their table node with their type.
    assertTrue(diagram, diagram.contains("diagram: DB Diagrams start_test2\n") && diagram.contains("  node: table item\n    id: integer\n    label: text\n"));
  }

  /** The usages of a database table are the references to it in the project's SQL files. */
  @Test
  public void usagesOfTable() throws Exception {
    start("action", "DatabaseView.SynchronizeAction", ourProject.getPath(), "pg");
    File query = new File(ourProject, "use.sql");
    Files.writeString(query.toPath(), "select id from start_test.item;\n");
    String out = start("usages", query.getPath(), "1:27", "PostgreSQL");
    assertTrue(out, out.contains("'item': ") && out.contains("  1:27 item\n"));
    // the columns of the table resolve without an alias
    out = start("open", query.getPath(), "PostgreSQL");
    assertTrue(out, out.contains("problems: 0\n"));
  }

  /**
   * This returns the first column of the first row, as text, through a fresh connection. A query
   * with no rows fails the test.
   */
  private static String value(String query) throws SQLException {
    try (Connection c = DriverManager.getConnection(URL, "postgres", ""); Statement s = c.createStatement();
         java.sql.ResultSet rs = s.executeQuery(query)) {
      assertTrue(rs.next());
      return rs.getString(1);
    }
  }

  /** Dump Model Entity on the selected table shows the text description of its model entity. */
  @Test
  public void dumpModelEntityShowsTheTable() throws Exception {
    start("action", "DatabaseView.SynchronizeAction", ourProject.getPath(), "pg");
    PrintStream out = System.out;
    ByteArrayOutputStream shown = new ByteArrayOutputStream();
    // System.out is restored in finally so a failure does not leave it captured.
    System.setOut(new PrintStream(shown, true, StandardCharsets.UTF_8)); // where the dialog's text goes without a display
    try {
      start("action", "DatabaseView.DumpModelEntityDebug", ourProject.getPath(), "pg.test.start_test.item");
    }
    finally {
      System.setOut(out);
    }
    String text = shown.toString(StandardCharsets.UTF_8);
    assertTrue(text, text.contains("item: table\n    + columns\n        id: integer NN\n        name: text NN\n"));
  }
}
