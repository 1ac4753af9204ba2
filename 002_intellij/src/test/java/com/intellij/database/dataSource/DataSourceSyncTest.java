package com.intellij.database.dataSource;

import com.intellij.database.model.DasObject;
import com.intellij.database.util.LoaderContext;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.util.Disposer;
import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

/**
 * J12: a sync of a PostgreSQL data source connects through its JDBC process (run in this JVM by the stand-in),
 * introspects over the process's facade and leaves the model on the data source. Skipped when no PostgreSQL answers.
 */
public class DataSourceSyncTest {
  private static final String URL = "jdbc:postgresql://localhost:5432/test";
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
    CompletionStage<DataSourceSyncManager.SyncResult> sync =
      DataSourceSyncManager.getInstance().tryPerform(LoaderContext.loadAll(myProject, dataSource), true, true);
    assertNotNull(sync);
    sync.toCompletableFuture().get(60, TimeUnit.SECONDS);
    assertTrue(dataSource.getModel().traverser().traverse().map(DasObject::getName).toList().toString(),
               dataSource.getModel().traverser().traverse().filter(o -> "public".equals(o.getName())).isNotEmpty());
  }
}
