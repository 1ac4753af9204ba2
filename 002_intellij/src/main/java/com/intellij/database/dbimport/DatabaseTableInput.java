/*
 * Streams the rows of a SQL query against a local data source as an import input, in batches of up
 * to 2000. The first read opens a connection, optionally switches the schema search path, runs the
 * query and caches its column descriptors. Each read then pulls the next batch from the same open
 * result set, converts the cells per column and stamps the batch with the running row offset. A
 * batch shorter than the batch size ends reading. Separately, calculateSize counts the query's
 * rows on its own thread over its own connection and reports the count through a callback.
 */
package com.intellij.database.dbimport;

import com.intellij.database.console.JdbcEngine;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.DatabaseConnectionManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.remote.dbimport.BatchRecords;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.GuardedRef;
import com.intellij.database.util.JdbcUtil;
import com.intellij.database.vfs.SearchPath;
import com.intellij.execution.rmi.RemoteUtil;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.atomic.DoubleAdder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.Rdbms;

public class DatabaseTableInput implements ReaderTask.Input {
  private static final String CONNECTION_ERROR = "Can't open database connection";
  private static final String COUNT_THREAD = "Select count thread";

  /**
   * Batch size for each read; any batch smaller than this is taken as the last one.
   */
  private static final int ROWS = 2000;

  private final @NotNull DbDataSource myDbDataSource;
  private final @NotNull LocalDataSource myDataSource;
  private final @Nullable SearchPath myPath;
  private final @NotNull String myQueryText;
  private final @NotNull Project myProject;
  private final @NotNull DatabaseDialectEx myDialect;
  private final @NotNull Rdbms myRdbms;

  /**
   * Rows handed out so far; it becomes the starting offset of the next batch.
   */
  private long myLinesCount;
  /**
   * Once set, later read calls return null without touching the result set.
   */
  private boolean myDataRead;

  /**
   * Null until the first read; init and createConnectionIfNeeded use it as the "already
   * initialized" marker.
   */
  private GuardedRef<DatabaseConnection> myConnection;
  private ResultSet myResultSet;
  private List<DataConsumer.Column> myDescriptors;

  private Statement myStatement;

  public DatabaseTableInput(@NotNull DbDataSource dbDataSource,
                            @NotNull LocalDataSource source,
                            @Nullable SearchPath path,
                            @NotNull String queryText,
                            @NotNull Project project) {
    myDbDataSource = dbDataSource;
    myDataSource = source;
    myPath = path;
    myQueryText = queryText;
    myProject = project;
    myDialect = DbImplUtil.getDatabaseDialect(myDataSource);
    myRdbms = DbImplUtil.getRdbms(myDialect);
  }

  @Override
  public @NotNull ImportDatabaseModifier.IndicatorUpdater getIndicatorUpdater(@NotNull ProgressIndicator indicator,
                                                                              @NotNull DoubleAdder adder,
                                                                              @NotNull ImportInfo info) {
    //noinspection ConstantConditions
    return new ImportDatabaseModifier.IndicatorUpdater(indicator, adder, info) {
      @Override
      public @Nullable String calculateSpeed(long timeSpent) {
        // The rate is myCurrentSize over timeSpent, rounded, e.g. 5000 over 2 gives 2500; a zero
        // rate shows no speed text.
        final long rate = Math.round(myCurrentSize / timeSpent);
        if (rate == 0) return null;
        return String.format("%s %s/s", rate, ImportUtil.pluralizeRows(rate));
      }
    };
  }

  @Override
  public @Nullable ReaderTask.Result read() throws Exception {
    if (myDataRead) return null;
    init();
    RemoteResultSet resultSet = RemoteUtil.castToRemoteNotNull(myResultSet, RemoteResultSet.class);
    // Fetches at most ROWS rows from where the previous read stopped in the result set.
    List<Object[]> rows =
      RemoteUtil.handleRemoteResult(resultSet.getObjects(myRdbms, ROWS, Integer.MAX_VALUE), List.class, this);
    // E.g. 2000 rows keeps reading and 1500 stops it. If the total is an exact multiple of 2000,
    // one more read returns zero rows and null.
    myDataRead = rows.size() < ROWS;

    convertValues(rows, myDescriptors);
    // An empty batch gives null. Otherwise the batch starts at myLinesCount, so the second full
    // batch starts at offset 2000.
    BatchRecords result = rows.isEmpty() ? null : new BatchRecords(rows, myLinesCount, rows.size());
    myLinesCount += result == null ? 0 : result.getLinesCount();

    return result == null ? null : new ReaderTask.ResultImpl(result);
  }

  /**
   * Replaces each cell in place with its formatted, unwrapped value; cell i uses column i, so a
   * row needs no more cells than there are columns.
   */
  public static void convertValues(@NotNull List<Object[]> rows, @NotNull List<DataConsumer.Column> columns) {
    for (Object[] cells : rows) {
      for (int i = 0; i < cells.length; i++) {
        cells[i] = ObjectFormatter.unwrap(ObjectFormatter.objectToObject(cells[i], columns.get(i)));
      }
    }
  }

  @Override
  public void calculateSize(@NotNull Consumer<Double> callback) {
    // The count runs on a new plain thread so reading is not held up; the callback is called on
    // that thread.
    new Thread(new MySizeTask(callback), COUNT_THREAD).start();
  }

  /**
   * Synchronized because both the reader and the count thread call it. Each call builds a new
   * connection whose destination is the path's current element.
   */
  private synchronized GuardedRef<DatabaseConnection> getConnection() throws Exception {
    DatabaseConnectionManager manager = DatabaseConnectionManager.getInstance();
    return manager.build(myProject, myDataSource)
      .setDestination(myPath == null ? null : myPath.getCurrent())
      .create();
  }

  /**
   * The order matters: connect, then switch the search path on that connection, then run the
   * query, so names in the query resolve after the switch. The statement and result set stay open
   * across reads.
   */
  private void init() throws Exception {
    if (myConnection != null) return;
    createConnectionIfNeeded();
    changeSearchPath();

    myStatement = myConnection.get().createStatement();
    myResultSet = myStatement.executeQuery(myQueryText);
    myDescriptors = ContainerUtil.list(JdbcEngine.getColumnDescriptors(myResultSet, myDialect));
  }

  /**
   * Runs only with a path, on a data source that supports switching, and when getSearchPath yields
   * a statement; that statement is closed right after running.
   */
  private void changeSearchPath() throws SQLException {
    if (myPath == null) return;
    if (!DbImplUtil.supportsDynamicSchemaSwitching(myDataSource)) return;

    final DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(myDataSource);
    String path = DbImplUtil.getSearchPath(myPath, myDataSource, dialect);
    if (path == null) return;
    try (Statement statement = myConnection.get().createStatement()) {
      statement.execute(path);
    }
  }

  private void createConnectionIfNeeded() throws Exception {
    if (myConnection != null) return;
    myConnection = getConnection();

    // A null connection becomes an IllegalStateException carrying CONNECTION_ERROR.
    if (myConnection == null) {
      throw new IllegalStateException(CONNECTION_ERROR);
    }
  }

  /**
   * Closes in reverse order of opening. myConnection is used without a null check, so read must
   * have run at least once.
   */
  @Override
  public void close() throws Exception {
    JdbcUtil.closeResultSetSafe(myResultSet);
    JdbcUtil.closeStatementSafe(myStatement);
    myConnection.close();
  }

  private class MySizeTask implements Runnable {
    private final Consumer<Double> myCallback;

    private MySizeTask(@NotNull Consumer<Double> callback) {
      myCallback = callback;
    }

    /**
     * Any exception is swallowed, and in that case, as with a null connection or count query, the
     * callback is never called.
     */
    @Override
    public void run() {
      // Its own connection, closed by try-with-resources, so the reader's open result set is not
      // disturbed.
      try (GuardedRef<DatabaseConnection> connection = getConnection()) {
        if (connection == null) return;
        // Finds an alias, based on "t", that is not already taken in the query, for use in the
        // count query built from it.
        String alias = DbImplUtil.findFreeAlias(myProject, myDialect, myQueryText, "t");
        String selectQuery = DbImplUtil.createSelectCountQuery(myProject, myDialect, myQueryText, myDbDataSource, alias);
        if (selectQuery == null) return;
        int count = DbImplUtil.getCount(connection.get(), selectQuery);
        myCallback.consume((double)count);
      }
      catch (Exception ignored) {
      }
    }
  }
}
