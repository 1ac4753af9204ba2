/*
 * Checks that a result the JDBC engine produces for a request reaches only the listeners
 * registered for that request's owner. One broker, one data source and one engine are built on the
 * test's project. One recorder is registered under the owner that sends the query and another
 * under a second owner. The test waits on the request's promise, then compares what each recorder
 * saw. A server probe comes first, so the test is skipped when PostgreSQL does not answer.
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
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

/**
 * A request posted on a console's broker reaches the JDBC engine, which reports what
 * happens to the auditors and consumers of the request's owner only.
 */
public class DataBusTest {
  /**
   * A new project for each test instance; the broker, engine and owners are created against it,
   * and tearDown disposes it.
   */
  private final ProjectImpl myProject = new ProjectImpl(null);

  @After
  public void tearDown() {
    Disposer.dispose(myProject);
  }

  /**
   * Turns each callback into a short string so the assertions can check both content and order.
   * The list is copy-on-write because the test thread reads it while the engine's callbacks may
   * still be adding to it.
   */
  private static final class Recorder extends DataAuditor.Adapter implements DataConsumer {
    final List<String> events = new CopyOnWriteArrayList<>();

    @Override
    public void requestStarted(@NotNull DataRequest.Context cx) {
      events.add("started");
    }

    @Override
    public void error(@NotNull DataRequest.Context cx, @Nullable String message, @Nullable Throwable throwable) {
      events.add("error " + message);
    }

    @Override
    public void setColumns(@NotNull DataRequest.Context context, int resultSetIndex, Column[] columns, int firstRowNum) {
      // Only the column count is kept, for example "columns 1" for "select 1 as one".
      events.add("columns " + columns.length);
    }

    @Override
    public void addRows(@NotNull DataRequest.Context context, List<Row> rows) {
      events.add("rows " + rows.size());
    }

    @Override
    public void afterLastRowAdded(@NotNull DataRequest.Context context, int total) {
      // The total is the row count reported at the end; the test requires "last 1" to be the final
      // recorded event.
      events.add("last " + total);
    }
  }

  @Test
  public void engineAnswersOnlyTheOwnerOfTheRequest() throws Exception {
    // The test.pg.url system property can point the test at another server; the connection opened
    // below serves only as a probe.
    String url = System.getProperty("test.pg.url", "jdbc:postgresql://localhost:5432/test");
    try (java.sql.Connection ignored = java.sql.DriverManager.getConnection(url, "postgres", "")) {
    }
    catch (java.sql.SQLException e) {
      // With no reachable server the test ends as skipped, through a failed assumption, instead of
      // failing.
      org.junit.Assume.assumeNoException("no database server at " + url, e);
    }
    SimpleRequestBroker broker = SimpleRequestBroker.newInstance(myProject, "test console");
    LocalDataSource dataSource = new LocalDataSource("pg", "org.postgresql.Driver", url, "postgres", "");
    // The engine is not kept in a variable; the test relies on its construction with the broker
    // alone to make it answer requests posted there.
    new JdbcEngine(myProject, broker, dataSource, null);

    // Two owners on one project: only the first sends a request, and the second serves as the
    // control that must receive nothing.
    DataRequest.OwnerEx owner = DataRequest.newOwnerEx(myProject);
    DataRequest.OwnerEx other = DataRequest.newOwnerEx(myProject);
    Recorder mine = new Recorder();
    Recorder theirs = new Recorder();
    // Auditors and consumers are added through the broker's per-owner filter, which is what limits
    // delivery to one owner.
    broker.filterFor(owner).addAuditor(mine);
    broker.filterFor(owner).addConsumer(mine);
    broker.filterFor(other).addAuditor(theirs);
    broker.filterFor(other).addConsumer(theirs);

    DataRequest request = DataRequest.newRequest(owner, "select 1 as one");
    broker.getDataProducer().processRequest(request);
    CountDownLatch done = new CountDownLatch(1);
    // processed fires when the promise settles, whether it succeeds or fails, so the latch is
    // released either way; the 30-second bound keeps a stuck engine from hanging the test.
    request.getPromise().processed(v -> done.countDown());
    assertTrue(done.await(30, TimeUnit.SECONDS));

    assertTrue(theirs.events.toString(), theirs.events.isEmpty());
    assertFalse(mine.events.toString(), mine.events.isEmpty());
    // the rows the console's JDBC process reads
    assertTrue(mine.events.toString(), mine.events.contains("rows 1") && mine.events.get(mine.events.size() - 1).equals("last 1"));
  }
}
