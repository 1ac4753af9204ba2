/*
 * Starts the application and opens one temporary project that all four tests share, so each test
 * that adds a data source to the project storage removes it again at its end. postgres() builds a
 * PostgreSQL data source on a fixed local URL under the name given. The tests cover driver loading
 * and URL parsing, the round trip of a data source through the storage's XML state, detection of
 * data sources from settings found in project files, and the driver properties table of the
 * Advanced tab. The panel test drives the real configurable and panel through a proxy controller
 * and waits for background tasks wherever properties load asynchronously.
 */
package com.intellij.database.dataSource;

import com.intellij.credentialStore.Credentials;
import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.autoconfig.DataSourceConfigUtil;
import com.intellij.database.autoconfig.DataSourceRegistry;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.view.ui.DatabaseConfigEditor;
import com.intellij.database.view.ui.DatabaseDriverPropertiesPanel;
import com.intellij.idea.Main;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.ui.table.TableView;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.classpath.SimpleClasspathElementFactory;
import org.jdom.Element;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Data sources as the start registers their services: the predefined JDBC drivers, a data source kept in the
 * project's storage with its password in the credential store, and data sources detected in project files merged
 * into the storage.
 */
public class DataSourcesTest {
  private static Project ourProject;

  @BeforeClass
  public static void start() throws Exception {
    Main.run(new String[]{"plugins"}, new PrintStream(new ByteArrayOutputStream()));
    ourProject = ProjectManager.getInstance().openProject(Files.createTempDirectory("datasources").toString());
  }

  /**
   * Each call makes a new data source on the same URL, with only the name differing.
   */
  private static LocalDataSource postgres(String name) {
    LocalDataSource dataSource = new LocalDataSource(DatabaseDriverManager.getInstance().getDriver("postgresql"),
                                                     "jdbc:postgresql://127.0.0.1:5432/test");
    dataSource.setName(name);
    return dataSource;
  }

  /** The predefined drivers come from the bundled list; their classes are on the class path, none is downloaded. */
  @Test
  public void predefinedDriversParseTheirUrls() throws Exception {
    DatabaseDriverManager manager = DatabaseDriverManager.getInstance();
    for (DatabaseDriver driver : manager.getDrivers()) {
      // Class.forName throws for any driver whose class cannot be loaded, which fails the test.
      Class.forName(driver.getDriverClass());
    }
    DatabaseDriver pg = manager.getDriver("postgresql");
    // Host and port come back as strings exactly as they are written in the URL.
    assertEquals(Pair.create("127.0.0.1", "5432"),
                 JdbcUrlParserUtil.extractHostPort(pg.getJDBCUrlParsers(), "jdbc:postgresql://127.0.0.1:5432/test", Ref.create()));
    assertEquals("the template's default port", Pair.create("db1", "5432"),
                 JdbcUrlParserUtil.extractHostPort(pg.getJDBCUrlParsers(), "jdbc:postgresql://db1/test", Ref.create()));
    assertEquals(DatabaseFamilyId.POSTGRES, DatabaseFamilyId.forDataSource(postgres("pg")));
    // The family follows the driver: the sqlite.xerial driver gives SQLITE even though the URL is
    // only a file path.
    assertEquals(DatabaseFamilyId.SQLITE, DatabaseFamilyId.forDataSource(new LocalDataSource(manager.getDriver("sqlite.xerial"), "jdbc:sqlite:/tmp/a.db")));
  }

  /** A data source goes to dataSources.xml and comes back; the password stays in the credential store. */
  @Test
  public void storageKeepsDataSourceWithoutPassword() throws Exception {
    LocalDataSource dataSource = postgres("kept");
    // The password is put in the credential store before the data source is added to the storage.
    DatabaseCredentials.getInstance().setCredentials(dataSource, new Credentials("postgres", "secret"));
    // The cast to the project storage class gives access to getState, whose XML is checked below.
    DataSourceStorage.Prj storage = (DataSourceStorage.Prj)DataSourceStorage.getProjectStorage(ourProject);
    storage.addDataSource(dataSource);
    Element state = storage.getState();
    String xml = JDOMUtil.writeElement(state);
    assertTrue(xml, xml.contains("<jdbc-url>jdbc:postgresql://127.0.0.1:5432/test</jdbc-url>"));
    // The serialized state holds the URL but not the password.
    assertFalse(xml, xml.contains("secret"));

    // A second storage loads the same state, so the data source checked below is a new object, not
    // the one added.
    DataSourceStorage.Prj read = new DataSourceStorage.Prj((DataSourceStorage.App)DataSourceStorage.getStorage(), ourProject);
    read.loadState(state);
    LocalDataSource back = read.getDataSourceById(dataSource.getUniqueId());
    assertNotNull(xml, back);
    assertEquals("kept", back.getName());
    // The loaded copy's driver resolves to the very instance held by the driver manager, not to a
    // copy.
    assertSame(DatabaseDriverManager.getInstance().getDriver("postgresql"), back.getDatabaseDriver());
    // The password for the loaded copy is found in the credential store, since the XML does not
    // hold it.
    assertEquals("secret", DatabaseCredentials.getInstance().getCredentials(back).getPasswordAsString());
    // Restores the shared project storage for the tests that follow.
    storage.removeDataSource(dataSource);
  }

  /** Detected connection settings get the driver of their driver class and land in the storage once. */
  @Test
  public void detectedDataSourcesAreStored() {
    DataSourceRegistry registry = new DataSourceRegistry(ourProject);
    // The first candidate has a name, driver class, URL, user and password, all committed with the
    // file name as their source.
    registry.getBuilder()
      .withName("orders").withDriverClass("org.postgresql.Driver").withUrl("jdbc:postgresql://127.0.0.1:5432/test")
      .withUser("postgres").withPassword("secret").commit("jdbc.properties", null)
      // a candidate without any connection setting is dropped
      .withName("messages").commit("jdbc.properties", null);
    // Of the two committed candidates only orders remains new.
    assertEquals(1, registry.getNewDataSources().size());

    // Moves the new candidates from the registry into the project's storage.
    DataSourceConfigUtil.configureDetectedDataSources(ourProject, registry, false, true);
    DataSourceStorage storage = DataSourceStorage.getProjectStorage(ourProject);
    List<LocalDataSource> stored = new ArrayList<>();
    // The storage is filtered by name, as the shared project can hold data sources from other
    // tests.
    for (Object o : storage.getDataSources()) if ("orders".equals(((LocalDataSource)o).getName())) stored.add((LocalDataSource)o);
    assertEquals(1, stored.size());
    LocalDataSource orders = stored.get(0);
    // The driver was found from the class name org.postgresql.Driver.
    assertEquals("postgresql", orders.getDatabaseDriver().getId());
    // The source file passed to commit became the data source's comment.
    assertEquals("jdbc.properties", orders.getComment());
    // The detected password was saved in the credential store.
    assertEquals("secret", DatabaseCredentials.getInstance().getCredentials(orders).getPasswordAsString());
    // found again, it is not new any more
    DataSourceRegistry again = new DataSourceRegistry(ourProject);
    // Found again with the same name and URL, but without a user or driver class this time.
    again.getBuilder().withName("orders").withUrl("jdbc:postgresql://127.0.0.1:5432/test").commit("jdbc.properties", null);
    assertTrue(again.getNewDataSources().isEmpty());
    storage.removeDataSource(orders);
  }

  /** On the Advanced tab, a driver without a class path shows no properties, not those of the driver before. */
  @Test
  public void driverWithoutClasspathShowsNoDriverProperties() throws Exception {
    // A copy of the PostgreSQL driver with an empty list of extra class path elements.
    DatabaseDriverImpl bare = ((DatabaseDriverImpl)DatabaseDriverManager.getInstance().getDriver("postgresql")).copy(null, false);
    bare.setAdditionalClasspathElements(Collections.emptyList());
    // A second copy gets the jar that holds org.postgresql.Driver on the test's own class path, so
    // its properties can be read.
    DatabaseDriverImpl driver = bare.copy(null, false);
    String jar = org.postgresql.Driver.class.getProtectionDomain().getCodeSource().getLocation().getPath();
    driver.setAdditionalClasspathElements(SimpleClasspathElementFactory.createElements("jar://" + jar + "!/"));
    DataSourceConfigurable owner = new DataSourceConfigurable(null, new LocalDataSource(driver, "jdbc:postgresql://127.0.0.1:5432/test"), ourProject);
    // The proxy answers getModificationTracker with a tracker whose count stays 0 and returns null
    // for every other method.
    DatabaseConfigEditor controller = (DatabaseConfigEditor)Proxy.newProxyInstance(
      getClass().getClassLoader(), new Class[]{DatabaseConfigEditor.class}, (p, m, a) -> m.getName().equals("getModificationTracker") ? (ModificationTracker)() -> 0 : null);
    owner.setController(controller);
    DatabaseDriverPropertiesPanel panel = new DatabaseDriverPropertiesPanel(ourProject, Collections.emptyMap(), "", owner, controller);
    // The first TableView in the panel's component tree is the properties table being checked.
    TableView<?> table = UIUtil.uiTraverser(panel.getComponent()).traverse().filter(TableView.class).first();
    panel.refreshAdvancedProperties(true);
    ((ApplicationImpl)ApplicationManager.getApplication()).waitForBackgroundTasks(30000);
    // More than one row means properties were read in addition to the blank row.
    assertTrue(String.valueOf(table.getRowCount()), table.getRowCount() > 1);
    owner.getTempDataSource().setDatabaseDriver(bare);
    // No wait is needed here: with an empty class path the table is cleared at once.
    panel.refreshAdvancedProperties(false);
    assertEquals("the blank row only", 1, table.getRowCount());
    // the driver before, chosen back, loads again
    owner.getTempDataSource().setDatabaseDriver(driver);
    panel.refreshAdvancedProperties(false);
    ((ApplicationImpl)ApplicationManager.getApplication()).waitForBackgroundTasks(30000);
    // The jar's properties fill the table again, so the switch away did not leave them unloadable.
    assertTrue(String.valueOf(table.getRowCount()), table.getRowCount() > 1);
  }
}
