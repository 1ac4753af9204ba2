/*
 * Hands out importers one at a time, fed by a background reader thread. start first replaces the
 * expected column descriptors with the ones the database reports for the target table. It then
 * starts the reader thread and the error handler. The reader task posts results into a transfer
 * queue, and generate blocks on that queue and turns each result into an importer through prepare.
 * A poison result or an interrupt ends the stream. stop ends the reader task, interrupts its
 * thread and stops the handler.
 */
package com.intellij.database.dbimport;

import com.intellij.database.console.JdbcEngine;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.JdbcUtil;
import com.intellij.util.containers.ContainerUtil;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.LinkedTransferQueue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ImporterGenerator {
  private final Thread myReaderThread;
  private final ReaderTask myReaderTask;
  /**
   * Shared with the reader task: the reader puts results in, and generate takes them out.
   */
  private final LinkedTransferQueue<ReaderTask.Result> myTransferQueue;
  private final ImportInfo myInfo;
  private final ImportErrorHandler myHandler;
  private final ImportManager myManager;
  /**
   * Set once poison is seen, so later generate calls return null without blocking on a queue that
   * will stay empty.
   */
  private boolean myStopped;

  ImporterGenerator(@NotNull ImportInfo info,
                    @NotNull ImportErrorHandler handler,
                    @NotNull ImportManager manager,
                    @NotNull ReaderTask.Input input) {
    myInfo = info;
    myHandler = handler;
    myManager = manager;
    myTransferQueue = new LinkedTransferQueue<>();
    myReaderTask = new ReaderTask(input, myTransferQueue);
    myReaderThread = new Thread(myReaderTask, "Import data reader");
  }

  protected void retrieveColumns(@NotNull DatabaseConnection connection) throws Exception {
    DatabaseDialectEx dialect = myManager.getDialect();
    // The select-all statement is used only to learn the columns the database reports for the
    // target table.
    DdlBuilder builder =
      dialect.sqlSelectAll(ImportManager.createConfiguredBuilder(myInfo.getContext()),
                           myInfo.getTable(), myInfo.getContext().getDataSource(), null, null, false, 1);
    List<ColumnDescriptor> columns = getColumns(connection, builder);
    // If the driver returns no result set, the consumers built earlier are kept unchanged.
    if (columns == null) return;
    if (columns.size() != myInfo.getConsumers().size()) {
      // Throwing here aborts start before the reader thread or handler is started.
      throw new IllegalStateException("Column count is different from expected");
    }
    myInfo.setConsumers(columns);
  }

  @Nullable
  private List<ColumnDescriptor> getColumns(@NotNull DatabaseConnection connection, @NotNull DdlBuilder builder) throws Exception {
    Statement statement = connection.createStatement();
    try {
      ResultSet resultSet = statement.executeQuery(builder.getStatement());
      if (resultSet == null) return null;
      return ContainerUtil.list(JdbcEngine.getColumnDescriptors(resultSet, myManager.getDialect()));
    }
    finally {
      // Runs even if the query or the descriptor reading throws, so the statement is never left
      // open.
      JdbcUtil.closeStatementSafe(statement);
    }
  }

  @Nullable
  ReaderTask.Importer generate() throws Exception {
    if (myStopped) return null;
    ReaderTask.Result result = receiveParameters();
    if (result == ReaderTask.Result.POISON) {
      myStopped = true;
      return null;
    }
    // prepare sees the info whose consumers retrieveColumns may have replaced.
    return result.prepare(myInfo);
  }

  void stop() {
    myReaderTask.stop();
    // Interrupting also wakes a thread blocked in a wait, after the task has been told to stop.
    myReaderThread.interrupt();
    myHandler.stop();
  }

  void start(@NotNull DatabaseConnection connection) throws Exception {
    retrieveColumns(connection);
    myReaderThread.start();
    myHandler.start();
  }

  @Nullable
  String getError() {
    return myReaderTask.getError();
  }

  @NotNull
  private ReaderTask.Result receiveParameters() {
    try {
      // Blocks until the reader posts a result; an interrupt of the calling thread is turned into
      // POISON, which ends generate's stream.
      return myTransferQueue.take();
    }
    catch (InterruptedException e) {
      return ReaderTask.Result.POISON;
    }
  }
}
