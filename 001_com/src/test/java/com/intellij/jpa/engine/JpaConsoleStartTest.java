/*
 * Runs the JPA console through Main.run against a live PostgreSQL and checks what it prints. setUp
 * creates a schema holding three item rows and a temporary module whose JPA facet points at a
 * persistence.xml and orm.xml, then compiles the Item entity into that module's source folder. The
 * first test works in this shared directory. The second builds its own directory, where the unit
 * carries no JDBC properties and gets its connection through the facet's data-source mapping. Each
 * test captures all output in a UTF-8 buffer and searches it for the console log, result rows or
 * provider error, and tearDown drops the schema.
 */
package com.intellij.jpa.engine;

import com.intellij.idea.Main;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import javax.tools.ToolProvider;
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
 * The JPA QL console, as the start runs it: "JPA Console" on a module whose JPA facet has a unit opens the
 * unit's console (through the registered console provider); the query typed into it runs as the console's own Execute
 * action, through the unit's JPA provider (Hibernate) against PostgreSQL, and its rows show in the result tab; a query
 * naming a property the entity lacks gets the provider's error in the console log. Skipped when no PostgreSQL answers.
 */
public class JpaConsoleStartTest {
  /**
   * The server can be set with the test.pg.url system property; the same URL is used for the
   * schema setup, the unit's JDBC properties and the second test's data source.
   */
  private static final String URL = System.getProperty("test.pg.url", "jdbc:postgresql://localhost:5432/test");
  /**
   * Module file template: %s takes extra facet configuration, empty for the shared module and a
   * data-source mapping in the second test, while the descriptor and the single source folder both
   * sit under src.
   */
  private static final String IML =
    "<module type=\"JAVA_MODULE\" version=\"4\"><component name=\"FacetManager\"><facet type=\"jpa\" name=\"JPA\"><configuration>%s" +
    "<deploymentDescriptor name=\"persistence.xml\" url=\"file://$MODULE_DIR$/src/META-INF/persistence.xml\"/>" +
    "</configuration></facet></component><component name=\"NewModuleRootManager\"><content url=\"file://$MODULE_DIR$\">" +
    "<sourceFolder url=\"file://$MODULE_DIR$/src\" isTestSource=\"false\"/></content></component></module>";
  /**
   * Set only after the database has answered, so tearDown can tell whether there is a schema to
   * drop.
   */
  private static File ourDir;

  @BeforeClass
  public static void setUp() throws Exception {
    try (Connection c = DriverManager.getConnection(URL, "postgres", ""); Statement s = c.createStatement()) {
      // Dropping with cascade first means a run starts clean even if an earlier run left the
      // schema and its table behind.
      s.execute("drop schema if exists jpa_console_test cascade");
      s.execute("create schema jpa_console_test");
      s.execute("create table jpa_console_test.item(id int primary key, name text, price int)");
      // Prices are 3, 1 and 5 for ids 1 to 3, so the first test's filter price > 2 keeps pen and
      // pad.
      s.execute("insert into jpa_console_test.item values (1, 'pen', 3), (2, 'ink', 1), (3, 'pad', 5)");
    }
    catch (SQLException e) {
      // Throws an assumption failure, so the class is skipped rather than failed, and ourDir stays
      // null.
      Assume.assumeNoException("no database server at " + URL, e);
    }
    ourDir = Files.createTempDirectory("jpaconsole").toFile();
    write(ourDir, "demo.iml", String.format(IML, ""));
    // This unit names its own JDBC URL and user, so the console connects without any project data
    // source.
    write(ourDir, "src/META-INF/persistence.xml",
          "<persistence xmlns=\"http://xmlns.jcp.org/xml/ns/persistence\" version=\"2.1\"><persistence-unit name=\"shop\">" +
          "<provider>org.hibernate.jpa.HibernatePersistenceProvider</provider><class>shop.Item</class><properties>" +
          "<property name=\"javax.persistence.jdbc.url\" value=\"" + URL + "\"/>" +
          "<property name=\"javax.persistence.jdbc.user\" value=\"postgres\"/></properties></persistence-unit></persistence>");
    // the unit's orm.xml goes to the console's unit as its mapping file, by its path
    write(ourDir, "src/META-INF/orm.xml", "<entity-mappings xmlns=\"http://xmlns.jcp.org/xml/ns/persistence/orm\" version=\"2.1\">" +
                                  "<named-query name=\"Item.all\"><query>select i from Item i</query></named-query></entity-mappings>");
    compileItem(ourDir);
  }

  private static void compileItem(File dir) throws Exception {
    // The entity maps to jpa_console_test.item, the table created in setUp, with one field per
    // column.
    File source = write(dir, "src/shop/Item.java",
                        "package shop; @javax.persistence.Entity @javax.persistence.Table(name = \"item\", schema = \"jpa_console_test\") " +
                        "public class Item { @javax.persistence.Id int id; String name; int price; }");
    // the module's compiled classes: the stand-in's module class path is its source folder
    String api = javax.persistence.Entity.class.getProtectionDomain().getCodeSource().getLocation().getPath();
    // The javax.persistence jar is the only class path entry, and classes land in src beside the
    // source; a nonzero compiler exit fails the setup.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", api, "-d", new File(dir, "src").getPath(), source.getPath()));
  }

  @AfterClass
  public static void tearDown() throws Exception {
    // Null when setUp was skipped by the assumption, in which case no schema was created.
    if (ourDir == null) return;
    try (Connection c = DriverManager.getConnection(URL, "postgres", ""); Statement s = c.createStatement()) {
      s.execute("drop schema if exists jpa_console_test cascade");
    }
  }

  @Test
  public void consoleOfTheUnitRunsTheTypedQueries() throws Exception {
    File good = write(ourDir, "q.jpql", "select i.name, i.price from Item i where i.price > 2 order by i.id\n");
    File bad = write(ourDir, "bad.jpql", "select i.name from Item i where i.colour = 1\n");
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Opens the console on the descriptor, then each --then runs the Execute action with the next
    // file's text as the typed query: the good query first, then the bad one.
    int code = Main.run(new String[]{"action", "Jpa.OpenConsole", new File(ourDir, "src/META-INF/persistence.xml").getPath(),
      "--then", "Console.Jpa.Execute", good.getPath(), "--then", "Console.Jpa.Execute", bad.getPath()},
                        new PrintStream(bytes, true, StandardCharsets.UTF_8));
    String out = bytes.toString(StandardCharsets.UTF_8);
    // The captured output serves as the failure message, so a nonzero exit shows what was printed.
    assertEquals(out, 0, code);
    assertTrue(out, out.contains("JPA Console / shop log:\njpa-ql> select i.name, i.price from Item i where i.price > 2 order by i.id"));
    // Only rows priced above 2 remain, in id order: pen 3 and pad 5, so the result reports 2 rows
    // under columns named as in the select clause.
    assertTrue(out, out.contains("Result 1: 2 rows\ni.name | i.price\npen | 3\npad | 5\n"));
    // Item has no colour field, so the provider rejects the second query and its message reaches
    // the log.
    assertTrue(out, out.contains("could not resolve property: colour of: shop.Item"));
  }

  @Test
  public void unitBoundThroughTheFacetRunsOnItsDataSource() throws Exception {
    // the unit names no connection: the facet's data-source mapping binds it to a data source of the project
    File dir = Files.createTempDirectory("jpaconsolemapped").toFile();
    // The same identifier ties together the facet's mapping entry for unit shop, the data source
    // in dataSources.xml and its user name in dataSources.local.xml.
    String uuid = "5d0e7c2a-9b41-4f63-8e2d-1a7c3b9f0e45";
    // The location of the PostgreSQL driver jar on this class path, given to the data source as
    // its driver library.
    String jar = org.postgresql.Driver.class.getProtectionDomain().getCodeSource().getLocation().getPath();
    write(dir, "mapped.iml", String.format(IML, "<datasource-mapping><factory-entry key=\"shop\" value=\"" + uuid + "\"/></datasource-mapping>"));
    write(dir, ".idea/dataSources.xml", "<project version=\"4\"><component name=\"DataSourceManagerImpl\" format=\"xml\" multifile-model=\"true\">" +
                                        "<data-source source=\"LOCAL\" name=\"pg\" uuid=\"" + uuid + "\"><driver-ref>postgresql</driver-ref>" +
                                        "<jdbc-driver>org.postgresql.Driver</jdbc-driver><jdbc-url>" + URL + "</jdbc-url><libraries><library><url>jar://" +
                                        jar + "!/</url></library></libraries></data-source></component></project>");
    // The user name is kept in the local file, apart from the data-source definition; no password
    // is given, as with the empty one used in setUp.
    write(dir, ".idea/dataSources.local.xml", "<project version=\"4\"><component name=\"dataSourceStorageLocal\"><data-source name=\"pg\" uuid=\"" +
                                              uuid + "\"><user-name>postgres</user-name></data-source></component></project>");
    // The audit unit is empty, so the descriptor holds two units and the run has to choose one.
    write(dir, "src/META-INF/persistence.xml", "<persistence xmlns=\"http://xmlns.jcp.org/xml/ns/persistence\" version=\"2.1\">" +
                                               "<persistence-unit name=\"audit\"/><persistence-unit name=\"shop\">" +
                                               "<provider>org.hibernate.jpa.HibernatePersistenceProvider</provider><class>shop.Item</class>" +
                                               "</persistence-unit></persistence>");
    // of the two units the action offers, shop is picked in the list
    compileItem(dir);
    File query = write(dir, "q.jpql", "select i.name from Item i order by i.id\n");
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // --pick selects shop before the query runs; this test does not check the exit code.
    Main.run(new String[]{"action", "Jpa.OpenConsole", new File(dir, "src/META-INF/persistence.xml").getPath(), "--pick", "shop",
      "--then", "Console.Jpa.Execute", query.getPath()}, new PrintStream(bytes, true, StandardCharsets.UTF_8));
    String out = bytes.toString(StandardCharsets.UTF_8);
    // With no filter, all three rows come back in id order under the single column i.name.
    assertTrue(out, out.contains("Result 1: 3 rows\ni.name\npen\nink\npad\n"));
  }

  /**
   * Creates missing parent directories and writes the text as UTF-8, replacing any existing file,
   * then returns the file so callers can pass its path on.
   */
  private static File write(File dir, String path, String text) throws Exception {
    File file = new File(dir, path);
    file.getParentFile().mkdirs();
    Files.writeString(file.toPath(), text);
    return file;
  }
}
