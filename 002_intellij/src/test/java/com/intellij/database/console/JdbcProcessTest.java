/*
 * Runs SQL through the JDBC engine attached to a console broker and checks the rows or the error
 * that reach the request's owner. The helper run probes the server and skips the test if none
 * answers. It then builds broker, data source and engine on the test's project, registers a
 * recorder under a new owner, posts the request and waits for its promise. One test expects a
 * single row followed by the final total; the other expects an error that names the missing table.
 */
package com.intellij.database.console;

import com.intellij.database.SimpleRequestBroker;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.util.Disposer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

/**
 * A console's query goes through the data source's JDBC process (RemoteJdbcServer, run in this JVM by the
 * stand-in) and its rows come back to the console; a failing statement comes back as an error. Skipped when no
 * PostgreSQL answers.
 */
public class JdbcProcessTest {
  /**
   * The server address is fixed here and is not read from a system property; the user is postgres
   * with an empty password.
   */
  private static final String URL = "jdbc:postgresql://localhost:5432/test";
  private final ProjectImpl myProject = new ProjectImpl(null);

  @After
  public void tearDown() {
    Disposer.dispose(myProject);
  }

  /**
   * Keeps errors, the first value of each row and the final total; column metadata is ignored.
   */
  private static final class Recorder extends DataAuditor.Adapter implements DataConsumer {
    final List<String> events = new CopyOnWriteArrayList<>();

    @Override
    public void error(@NotNull DataRequest.Context cx, @Nullable String message, @Nullable Throwable throwable) {
      events.add("error " + message);
    }

    @Override
    public void setColumns(@NotNull DataRequest.Context context, int resultSetIndex, Column[] columns, int firstRowNum) {
    }

    @Override
    public void addRows(@NotNull DataRequest.Context context, List<Row> rows) {
      // Only the first column of each row is recorded, so "select 1 as one" produces the single
      // event "row 1".
      for (Row row : rows) events.add("row " + row.values[0]);
    }

    @Override
    public void afterLastRowAdded(@NotNull DataRequest.Context context, int total) {
      events.add("last " + total);
    }
  }

  /**
   * Each call builds a new broker, engine, owner and recorder, so nothing carries over between
   * queries. The list returned is the recorder's own list, read once the promise has settled.
   */
  private List<String> run(String sql) throws Exception {
    try (Connection ignored = DriverManager.getConnection(URL, "postgres", "")) {
      // the server answers
    }
    catch (SQLException e) {
      Assume.assumeNoException("no database server at " + URL, e);
    }
    SimpleRequestBroker broker = SimpleRequestBroker.newInstance(myProject, "test console");
    LocalDataSource dataSource = new LocalDataSource("pg", "org.postgresql.Driver", URL, "postgres", "");
    new JdbcEngine(myProject, broker, dataSource, null);
    DataRequest.OwnerEx owner = DataRequest.newOwnerEx(myProject);
    Recorder recorder = new Recorder();
    broker.filterFor(owner).addAuditor(recorder);
    broker.filterFor(owner).addConsumer(recorder);
    DataRequest request = DataRequest.newRequest(owner, sql);
    broker.getDataProducer().processRequest(request);
    CountDownLatch done = new CountDownLatch(1);
    request.getPromise().processed(v -> done.countDown());
    // The test fails if the request has not settled within 30 seconds.
    assertTrue(done.await(30, TimeUnit.SECONDS));
    return recorder.events;
  }

  @Test
  public void queryRowsComeFromTheJdbcProcess() throws Exception {
    List<String> events = run("select 1 as one");
    // The total must come last, which shows the rows are delivered before afterLastRowAdded.
    assertTrue(events.toString(), events.contains("row 1") && events.get(events.size() - 1).equals("last 1"));
  }

  @Test
  public void failingStatementIsReported() throws Exception {
    List<String> events = run("select * from no_such_table_here");
    // The server's message, which names the missing table, must come through as an error's text.
    assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith("error ") && e.contains("no_such_table_here")));
  }
}
