/*
 * addBatch drives the work: it may run the lock query, sends the rows that fill whole statements
 * through insert with the configured query and the rest with lastSql, then commits. insert falls
 * back to insertOneByOne when a savepoint lets it, and both fill parameters through bind.
 * myInserted is the running count they share, and close only makes later addBatch calls fail.
 */
package com.intellij.database.remote.jdbc.impl;

import com.intellij.database.remote.dbimport.BatchRecords;
import com.intellij.database.remote.dbimport.ErrorRecord;
import com.intellij.database.remote.jdbc.ColumnInfo;
import com.intellij.database.remote.jdbc.JdbcInjection;
import org.jetbrains.dekaf.Rdbms;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Inserts import records over a JDBC connection: {@code linesPerStatement} rows per statement, in JDBC batches and
 * transactions when the configuration says so. With savepoints a failed statement is rolled back and its rows are
 * tried one by one, so only the rows the database refuses come back as errors; without them the whole statement's
 * rows do.
 */
public class RemoteBatchPreparedStatementImpl implements RemoteBatchPreparedStatement {
  private final Connection myConnection;
  private final Configuration myConfiguration;
  /**
   * Rows that went in over all addBatch calls, as getInsertedLinesCount reports them.
   */
  private long myInserted;
  /**
   * Only stops further addBatch calls; the connection is not closed here.
   */
  private boolean myClosed;

  public RemoteBatchPreparedStatementImpl(@NotNull Connection connection, @NotNull Configuration configuration) {
    myConnection = connection;
    myConfiguration = configuration;
  }

  @Override
  public List<ErrorRecord> addBatch(BatchRecords records, String lastSql) throws SQLException {
    if (myClosed) throw new SQLException("The statement is closed");
    List<ErrorRecord> errors = new ArrayList<>();
    int count = records.getLinesCount();
    // A linesPerStatement of zero or less is treated as one row per statement.
    int perStatement = Math.max(1, myConfiguration.linesPerStatement);
    // Example: 10 records with 4 per statement give full 8, so rows 0 to 7 go as two four-row
    // statements and rows 8 and 9 as one two-row statement with lastSql.
    int full = count / perStatement * perStatement;
    // The lock query runs before any insert, and only in transaction mode.
    if (myConfiguration.transactions && myConfiguration.lockQuery != null) {
      try (Statement lock = myConnection.createStatement()) {
        lock.execute(myConfiguration.lockQuery);
      }
    }
    insert(records, 0, full, perStatement, myConfiguration.query, errors);
    // lastSql must take parameters for count - full rows; when count is a multiple of perStatement
    // this range is empty and insert returns at once.
    insert(records, full, count, count - full, lastSql, errors);
    // Both parts are committed together; without transactions no commit is issued here.
    if (myConfiguration.transactions) myConnection.commit();
    // ErrorRecord orders by line, so callers get the refused records in input order.
    Collections.sort(errors);
    return errors;
  }

  private void insert(@NotNull BatchRecords records, int from, int to, int lines, @NotNull String sql, @NotNull List<ErrorRecord> errors)
    throws SQLException {
    // An empty range prepares no statement and takes no savepoint.
    if (from >= to) return;
    // The savepoint comes before the first statement so a rollback undoes every statement of this
    // range.
    Savepoint savepoint = myConfiguration.savepoints ? myConnection.setSavepoint() : null;
    try (PreparedStatement statement = myConnection.prepareStatement(sql)) {
      for (int start = from; start < to; start += lines) {
        bind(statement, records.getRecords(), start, lines);
        if (myConfiguration.batches) statement.addBatch();
        else statement.executeUpdate();
      }
      if (myConfiguration.batches) statement.executeBatch();
      if (savepoint != null) myConnection.releaseSavepoint(savepoint);
      // Counted only after the whole range succeeded, all of it at once.
      myInserted += to - from;
    }
    catch (SQLException e) {
      if (savepoint == null) {
        // Every row of the range gets an error with the same exception, and none is counted as
        // inserted.
        for (int i = from; i < to; i++) errors.add(records.getErrorRecord(e, i));
        return;
      }
      // After the rollback each row of the range is retried alone with query2.
      myConnection.rollback(savepoint);
      insertOneByOne(records, from, to, errors);
    }
  }

  private void insertOneByOne(@NotNull BatchRecords records, int from, int to, @NotNull List<ErrorRecord> errors) throws SQLException {
    try (PreparedStatement statement = myConnection.prepareStatement(myConfiguration.query2)) {
      for (int i = from; i < to; i++) {
        // A savepoint per row lets a refused row be undone without losing the rows before it.
        Savepoint savepoint = myConnection.setSavepoint();
        try {
          bind(statement, records.getRecords(), i, 1);
          statement.executeUpdate();
          myConnection.releaseSavepoint(savepoint);
          myInserted++;
        }
        catch (SQLException e) {
          myConnection.rollback(savepoint);
          errors.add(records.getErrorRecord(e, i));
        }
      }
    }
  }

  private void bind(@NotNull PreparedStatement statement, @NotNull List<Object[]> rows, int start, int lines) throws SQLException {
    // Parameter indices are 1-based and run on across rows: with three columns the first row fills
    // 1 to 3, the next 4 to 6.
    int index = 1;
    for (int line = start; line < start + lines; line++) {
      Object[] row = rows.get(line);
      for (int column = 0; column < row.length; column++, index++) {
        Object value = row[column];
        if (value == null) {
          // A null is bound with the type of its column as columnInfos gives it.
          statement.setNull(index, sqlType(column));
        }
        else if (value instanceof JdbcInjection) {
          ((JdbcInjection)value).inject(statement, index);
        }
        else {
          statement.setObject(index, value);
        }
      }
    }
  }

  private int sqlType(int column) {
    List<ColumnInfo> infos = myConfiguration.columnInfos;
    // Columns beyond the list of column infos are bound as Types.NULL.
    return column < infos.size() ? infos.get(column).type : Types.NULL;
  }

  @Override
  public long getInsertedLinesCount() {
    return myInserted;
  }

  @Override
  public void close() {
    myClosed = true;
  }

  /**
   * How to insert: the statements for {@code linesPerStatement} rows and for one row, the lock to take in each
   * transaction, the columns, and which of transactions, savepoints and JDBC batches to use.
   */
  public static class Configuration implements Serializable {
    public final Rdbms rdbms;
    /**
     * The statement for linesPerStatement rows.
     */
    public final String query;
    /**
     * The one-row statement the fallback uses.
     */
    public final String query2;
    /**
     * May be null; runs only when transactions is set.
     */
    public final String lockQuery;
    public final List<ColumnInfo> columnInfos;
    public final boolean transactions;
    public final boolean savepoints;
    public final boolean batches;
    public final int linesPerStatement;

    public Configuration(@NotNull Rdbms rdbms,
                         @NotNull String query,
                         @NotNull String query2,
                         @Nullable String lockQuery,
                         @NotNull List<ColumnInfo> columnInfos,
                         boolean transactions,
                         boolean savepoints,
                         boolean batches,
                         int linesPerStatement) {
      this.rdbms = rdbms;
      this.query = query;
      this.query2 = query2;
      this.lockQuery = lockQuery;
      // Copied, so later changes to the caller's list do not reach this configuration.
      this.columnInfos = new ArrayList<>(columnInfos);
      this.transactions = transactions;
      this.savepoints = savepoints;
      this.batches = batches;
      this.linesPerStatement = linesPerStatement;
    }
  }
}
