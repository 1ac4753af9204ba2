/*
 * Starts the application once for the class and opens a project in a temporary directory that both
 * tests share. run() builds the command through the same credentials manager and CLI builder as
 * the real runner, requires exit code 0 and returns the built command line so tests can inspect
 * the options added. The dump test creates a schema with one row, dumps it, drops it, restores it
 * and reads the row back. A finally block removes the schema whether or not the checks pass.
 */
package com.intellij.database.cli;

import com.intellij.credentialStore.Credentials;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.cli.dump.pg.PgDumpConfiguration;
import com.intellij.database.cli.restore.pg.PgRestoreConfiguration;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.idea.Main;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.Pair;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Dump and restore of the local PostgreSQL test database with pg_dump and pg_restore, the command line built as a
 * run from the dump dialog builds it (credentials of the data source, host and port from its URL). Skipped when the
 * tools or the server are absent.
 */
public class DumpRestoreTest {
  /**
   * The system property test.pg.url overrides the server URL; the default names database test on
   * the local default port.
   */
  private static final String URL = System.getProperty("test.pg.url", "jdbc:postgresql://localhost:5432/test");
  private static Project ourProject;

  @Rule public TemporaryFolder myFolder = new TemporaryFolder();

  @BeforeClass
  public static void start() throws Exception {
    // Both binaries are looked for at fixed paths; an assumption failing in the class setup skips
    // every test of the class.
    Assume.assumeTrue("pg_dump and pg_restore", new File("/usr/bin/pg_dump").canExecute() && new File("/usr/bin/pg_restore").canExecute());
    // The application is started in-process with the plugins argument; its printed output goes to
    // a buffer that is never read.
    Main.run(new String[]{"plugins"}, new PrintStream(new ByteArrayOutputStream()));
    ourProject = ProjectManager.getInstance().openProject(Files.createTempDirectory("cli").toString());
  }

  private static Connection connect() {
    try {
      return DriverManager.getConnection(URL, "postgres", "");
    }
    catch (SQLException e) {
      // assumeNoException throws to mark the test skipped, so the throw below is never reached; it
      // only gives the method a path that ends without returning.
      Assume.assumeNoException("no database server at " + URL, e);
      throw new AssertionError(e);
    }
  }

  private static void execute(Connection c, String... statements) throws SQLException {
    // The statements run in the given order on one Statement, and the first one that fails stops
    // the rest.
    try (Statement s = c.createStatement()) {
      for (String statement : statements) s.execute(statement);
    }
  }

  /** Runs the command as the runner does: credentials and connection from the data source, the password in the environment. */
  private static String run(LocalDataSource dataSource, CliConfiguration configuration, String command) throws Exception {
    // try-with-resources closes the manager when the run ends, on success or failure alike.
    try (CliCredentialsManager manager = new CliCredentialsManager(dataSource, configuration, ourProject, command)) {
      Pair<String, String> commandAndPassword = manager.getCommandAndPassword();
      List<String> parameterizable = configuration.getParameterizableArguments();
      GeneralCommandLine line = configuration.getCliBuilder(ourProject).build(parameterizable, commandAndPassword.first, commandAndPassword.second);
      // The password stored for the data source must not appear in the command line; on failure
      // the message shows the line.
      assertFalse(line.getCommandLineString(), line.getCommandLineString().contains("secret"));
      Process process = line.createProcess();
      // All of stderr is read before waitFor, so a non-zero exit is reported with the tool's own
      // error text.
      String err = new String(process.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
      assertEquals(err, 0, process.waitFor());
      return line.getCommandLineString();
    }
  }

  /** An option's value is found after a tab as after a space, as the dialog's checks and the runner read it. */
  @Test
  public void optionValueAfterATab() {
    assertEquals("/tmp/x.sql", DbCliUtil.getArgumentValue("pg_dump --file\t/tmp/x.sql test", List.of("--file"), new String[]{"--file"}));
  }

  @Test
  public void dumpAndRestore() throws Exception {
    try (Connection c = connect()) {
      // The drop comes first so that a schema left by an earlier failed run does not make the
      // create fail.
      execute(c, "drop schema if exists cli_test cascade", "create schema cli_test",
              "create table cli_test.t(id int primary key, name text)", "insert into cli_test.t values (1, 'one')");
      LocalDataSource dataSource = new LocalDataSource(DatabaseDriverManager.getInstance().getDriver("postgresql"), URL);
      dataSource.setName("test");
      // These stored credentials are what run() must turn into the --username option checked
      // below.
      DatabaseCredentials.getInstance().setCredentials(dataSource, new Credentials("postgres", "secret"));
      String file = new File(myFolder.getRoot(), "cli.dump").getPath();
      try {
        String dump = run(dataSource, PgDumpConfiguration.INSTANCE, "/usr/bin/pg_dump --format=custom --schema=cli_test --file=" + file + " test");
        // The user comes from the credential store and the port from the URL, neither of which
        // appears in the command passed in.
        assertTrue(dump, dump.contains("--username=postgres") && dump.contains("--port=5432"));
        assertTrue(new File(file).length() > 0);

        // Dropping the schema makes the following query prove that the restore recreated both the
        // table and its row.
        execute(c, "drop schema cli_test cascade");
        // the dump file is moved behind the options the runner adds
        String restore = run(dataSource, PgRestoreConfiguration.INSTANCE, "/usr/bin/pg_restore " + file + " --dbname=test");
        assertTrue(restore, restore.endsWith(file));
        try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery("select name from cli_test.t where id = 1")) {
          assertTrue(rs.next());
          assertEquals("one", rs.getString(1));
        }
      }
      finally {
        // Runs even when a check above fails, so the schema does not outlive the test.
        execute(c, "drop schema if exists cli_test cascade");
      }
    }
  }
}
