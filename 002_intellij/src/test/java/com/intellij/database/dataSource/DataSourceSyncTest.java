/*
 * Exercises DataSourceSyncManager and the command-line entry point Main.run against PostgreSQL and
 * a file-based H2 database. Two tests call tryPerform directly with a LoaderContext covering the
 * whole data source, then inspect the resulting model or the cancellation. One stops a sync that
 * was never started. Two write .idea/dataSources.xml and dataSources.local.xml into a temporary
 * project and run the SynchronizeAction through Main.run. They then search the stored zip files or
 * the tree that the Database tool window prints. The tests that connect to PostgreSQL probe it
 * first and are skipped when it does not answer.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.DasObject;
import com.intellij.database.util.LoaderContext;
import com.intellij.idea.Main;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.util.Disposer;
import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import static org.junit.Assert.*;

/**
 * A sync of a PostgreSQL data source connects through its JDBC process (run in this JVM by the stand-in),
 * introspects over the process's facade and leaves the model on the data source. Skipped when no PostgreSQL answers.
 */
public class DataSourceSyncTest {
  private static final String URL = "jdbc:postgresql://localhost:5432/test";
  /**
   * A new project for each test instance, disposed after each test; every LoaderContext built here
   * is tied to it.
   */
  private final ProjectImpl myProject = new ProjectImpl(null);

  @After
  public void tearDown() {
    Disposer.dispose(myProject);
  }

  @Test
  public void syncLoadsTheModelThroughTheJdbcProcess() throws Exception {
    try (Connection ignored = DriverManager.getConnection(URL, "postgres", "")) {
      // the server answers
    }
    catch (SQLException e) {
      Assume.assumeNoException("no database server at " + URL, e);
    }
    LocalDataSource dataSource = new LocalDataSource("pg", "org.postgresql.Driver", URL, "postgres", "");
    // LoaderContext.loadAll asks for the whole data source; the get below fails the test if the
    // sync has not finished within 60 seconds.
    CompletionStage<DataSourceSyncManager.SyncResult> sync =
      DataSourceSyncManager.getInstance().tryPerform(LoaderContext.loadAll(myProject, dataSource), true, true);
    assertNotNull(sync);
    sync.toCompletableFuture().get(60, TimeUnit.SECONDS);
    // The model must hold an object named public, PostgreSQL's default schema; on failure the
    // message lists every object name that was found.
    assertTrue(dataSource.getModel().traverser().traverse().map(DasObject::getName).toList().toString(),
               dataSource.getModel().traverser().traverse().filter(o -> "public".equals(o.getName())).isNotEmpty());
  }

  /** A sync asked for under a cancelled progress ends as cancelled, and the data source can be synchronized again. */
  @Test
  public void syncUnderCancelledProgressEnds() throws Exception {
    LocalDataSource dataSource = new LocalDataSource("pg", "org.postgresql.Driver", URL, "postgres", "");
    EmptyProgressIndicator indicator = new EmptyProgressIndicator();
    // The indicator is cancelled before the sync is requested, so tryPerform runs under a progress
    // that is already cancelled.
    indicator.cancel();
    // A one-element array lets the lambda hand the stage out, because a lambda cannot assign to a
    // local variable.
    CompletionStage<?>[] sync = new CompletionStage<?>[1];
    ProgressManager.getInstance().runProcess(
      () -> sync[0] = DataSourceSyncManager.getInstance().tryPerform(LoaderContext.loadAll(myProject, dataSource), true, true), indicator);
    try {
      // A normal completion fails the test; the expected outcome is an ExecutionException whose
      // cause AsyncUtil counts as a cancellation.
      sync[0].toCompletableFuture().get(20, TimeUnit.SECONDS);
      fail("a cancelled sync has no result");
    }
    catch (ExecutionException e) {
      assertTrue(String.valueOf(e.getCause()), AsyncUtil.isCancellation(e.getCause()));
    }
    // After the cancelled run the manager must accept a new sync of the same data source, so the
    // cancellation did not leave it marked busy.
    assertTrue(DataSourceSyncManager.getInstance().isAbleToPerform(dataSource));
  }

  /** Stopping the sync of a data source that has none running leaves it free to be synchronized. */
  @Test
  public void stopWithNoSyncRunningKeepsTheDataSourceFree() throws Exception {
    LocalDataSource dataSource = new LocalDataSource("pg", "org.postgresql.Driver", URL, "postgres", "");
    // Stopping must complete within 5 seconds even though nothing was running.
    DataSourceSyncManager.getInstance().stopSynchronization(dataSource).toCompletableFuture().get(5, TimeUnit.SECONDS);
    assertTrue(DataSourceSyncManager.getInstance().isAbleToPerform(dataSource));
  }

  /** A sync of an H2 data source goes through generic introspection; the registered source loader stores the view's statement. */
  @Test
  public void genericSyncStoresViewSources() throws Exception {
    File dir = Files.createTempDirectory("h2sync").toFile();
    // H2 creates the database file under the temporary directory on the first connection.
    String url = "jdbc:h2:" + new File(dir, "db").getPath();
    try (Connection c = DriverManager.getConnection(url, "sa", "")) {
      // The view has no table behind it, so this one statement is all the database needs for the
      // sync to find something.
      c.createStatement().execute("create view item_names as select 'pen' as name");
    }
    File idea = new File(dir, ".idea");
    // The driver jar's location is taken from the class on the test classpath, so the data
    // source's library points at the same H2 build.
    String jar = org.h2.Driver.class.getProtectionDomain().getCodeSource().getLocation().getPath();
    assertTrue(idea.mkdir());
    // The shared file holds the driver, URL and library; the local file holds the user name. Both
    // give the data source the same name, h2, and the same uuid.
    Files.writeString(new File(idea, "dataSources.xml").toPath(),
                      "<project version=\"4\"><component name=\"DataSourceManagerImpl\" format=\"xml\" multifile-model=\"true\">" +
                      "<data-source source=\"LOCAL\" name=\"h2\" uuid=\"7d1c0a52-5e0b-4f7e-9a31-0c2b5f1e7a02\">" +
                      "<driver-ref>h2.unified</driver-ref><jdbc-driver>org.h2.Driver</jdbc-driver><jdbc-url>" + url + "</jdbc-url>" +
                      "<libraries><library><url>jar://" + jar + "!/</url></library></libraries></data-source></component></project>");
    Files.writeString(new File(idea, "dataSources.local.xml").toPath(),
                      "<project version=\"4\"><component name=\"dataSourceStorageLocal\"><data-source name=\"h2\" " +
                      "uuid=\"7d1c0a52-5e0b-4f7e-9a31-0c2b5f1e7a02\"><user-name>sa</user-name></data-source></component></project>");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Main.run takes the action id, the project directory and the data source name. Exit code 0 is
    // required, and the captured output serves as the failure message.
    assertEquals(out.toString(), 0, Main.run(new String[]{"action", "DatabaseView.SynchronizeAction", dir.getPath(), "h2"}, new PrintStream(out)));
    StringBuilder sources = new StringBuilder();
    // Every zip under .idea/dataSources is opened and each entry's name and content are appended,
    // so the assertions can search a single string.
    try (Stream<Path> files = Files.walk(new File(idea, "dataSources").toPath())) {
      for (Path zip : files.filter(f -> f.toString().endsWith(".zip")).toList()) {
        try (ZipFile z = new ZipFile(zip.toFile())) {
          z.stream().forEach(e -> {
            sources.append(e.getName()).append('\n');
            try {
              sources.append(new String(z.getInputStream(e).readAllBytes())).append('\n');
            }
            catch (java.io.IOException x) {
              // The forEach lambda cannot throw the checked IOException, so it is rethrown
              // unchecked.
              throw new IllegalStateException(x);
            }
          });
        }
      }
    }
    // H2 reports unquoted names in upper case, hence ITEM_NAMES in the stored path.
    assertTrue(sources.toString(), sources.toString().contains("/view/ITEM_NAMES"));
    // the view's whole statement, as H2's information schema gives it
    assertTrue(sources.toString(), sources.toString().contains("CREATE FORCE VIEW \"PUBLIC\".\"ITEM_NAMES\""));
  }

  /** The schemas of a second PostgreSQL database in the data source's scope are read over a connection to that database. */
  @Test
  public void syncReadsEachDatabaseOfTheScope() throws Exception {
    try (Connection ignored = DriverManager.getConnection(URL, "postgres", "")) {
      // the server answers
    }
    catch (SQLException e) {
      Assume.assumeNoException("no database server at " + URL, e);
    }
    File dir = Files.createTempDirectory("pgsync").toFile();
    File idea = new File(dir, ".idea");
    assertTrue(idea.mkdir());
    String jar = org.postgresql.Driver.class.getProtectionDomain().getCodeSource().getLocation().getPath();
    Files.writeString(new File(idea, "dataSources.xml").toPath(),
                      "<project version=\"4\"><component name=\"DataSourceManagerImpl\" format=\"xml\" multifile-model=\"true\">" +
                      "<data-source source=\"LOCAL\" name=\"pg\" uuid=\"7d1c0a52-5e0b-4f7e-9a31-0c2b5f1e7a03\"><driver-ref>postgresql</driver-ref>" +
                      "<jdbc-driver>org.postgresql.Driver</jdbc-driver><jdbc-url>" + URL + "</jdbc-url>" +
                      "<libraries><library><url>jar://" + jar + "!/</url></library></libraries></data-source></component></project>");
    // The scope names schema public in two databases: test, the one in the URL, and postgres.
    Files.writeString(new File(idea, "dataSources.local.xml").toPath(),
                      "<project version=\"4\"><component name=\"dataSourceStorageLocal\"><data-source name=\"pg\" " +
                      "uuid=\"7d1c0a52-5e0b-4f7e-9a31-0c2b5f1e7a03\"><user-name>postgres</user-name>" +
                      "<introspection-schemas>test:public|postgres:public</introspection-schemas></data-source></component></project>");
    // One buffer collects the output of both sync runs. Their exit codes are not checked, and the
    // buffer is cleared before the tree is printed.
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // the first pass shows the connection's database; the scope's others are read from the next one on
    for (int i = 0; i < 2; i++) Main.run(new String[]{"action", "DatabaseView.SynchronizeAction", dir.getPath(), "pg"}, new PrintStream(out));
    out.reset();
    // With only the project path, the Database tool window prints its whole tree. The tree must
    // show the postgres database with its public schema nested one level, two spaces, below it.
    Main.run(new String[]{"toolwindow", "Database", dir.getPath()}, new PrintStream(out));
    assertTrue(out.toString(), out.toString().contains("    postgres: database\n      public: schema\n"));
  }
}
