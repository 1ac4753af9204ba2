/*
 * Runs a reader on its own thread that pulls batches of import rows from an Input and hands each
 * one directly to a consumer through a transfer queue, ending the stream with a POISON marker. A
 * consumer calls prepare on each Result to convert the raw rows through the import cache, then
 * calls insert on the returned Importer to add them to a batch statement and report errors and
 * progress. The reader and the stop logic share the volatile stopped flag, so at most one POISON
 * is queued by this task. A failure is stored as a message that getError returns after the run
 * ends.
 */
package com.intellij.database.dbimport;

import com.intellij.database.remote.dbimport.BatchRecords;
import com.intellij.database.remote.dbimport.ErrorRecord;
import com.intellij.database.remote.jdbc.impl.RemoteBatchPreparedStatement;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;

import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.LinkedTransferQueue;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.atomic.DoubleAdder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReaderTask implements Runnable {

  /**
   * Fixed message used for any IOException, in place of the exception's own text.
   */
  private static final String IO_ERROR = "Import failed. Can't access file.";
  private final LinkedTransferQueue<Result> myTransferQueue;
  private final Input myInput;
  private final AtomicReference<String> myError;

  /**
   * Once set, neither poisonQueue nor onStop puts another marker on the queue.
   */
  private volatile boolean myStopped;

  ReaderTask(@NotNull Input input, @NotNull LinkedTransferQueue<Result> transferQueue) {
    myTransferQueue = transferQueue;
    myInput = input;
    myError = new AtomicReference<>();
  }

  /**
   * Only sets the flag, so a reader blocked in read or transfer keeps going, and no end-of-stream
   * marker is sent afterwards.
   */
  void stop() {
    myStopped = true;
  }

  @Override
  public void run() {
    // Try-with-resources closes the input on every exit, including errors and interrupts.
    try (Input input = myInput) {
      Result records;
      while ((records = input.read()) != null) {
        send(records);
      }
    }
    catch (InterruptedException e) {
      onStop();
    }
    catch (IOException e) {
      onError(IO_ERROR);
    }
    catch (Exception e) {
      onError(e.getMessage());
    }
    finally {
      // Runs after errors too, so the consumer gets an end marker even when reading failed.
      poisonQueue();
    }
  }

  private void poisonQueue() {
    if (myStopped) return;
    // Blocks until the consumer takes the marker, unless the wait is interrupted.
    send(Result.POISON);
    myStopped = true;
  }

  private void send(@NotNull Result parameters) {
    try {
      // Transfer waits until a consumer receives the element, so the reader never gets ahead by
      // more than one batch.
      myTransferQueue.transfer(parameters);
    }
    catch (InterruptedException e) {
      // Re-sets the interrupt flag that the caught exception cleared.
      Thread.currentThread().interrupt();
      onStop();
    }
  }

  private void onStop() {
    if (myStopped) return;
    // Drops batches not yet taken and queues POISON without blocking, so the consumer stops at the
    // next poll.
    myTransferQueue.clear();
    myTransferQueue.offer(Result.POISON);
    myStopped = true;
  }

  private void onError(@NotNull String message) {
    myError.set(message);
  }

  /**
   * Null when the run finished without an error.
   */
  @Nullable
  public String getError() {
    return myError.get();
  }

  public interface Input extends AutoCloseable {

    @Nullable
    Result read() throws Exception;

    void calculateSize(@NotNull Consumer<Double> sizeConsumer);

    @NotNull
    ImportDatabaseModifier.IndicatorUpdater getIndicatorUpdater(@NotNull ProgressIndicator indicator,
                                                                @NotNull DoubleAdder sizeAdder,
                                                                @NotNull ImportInfo info);
  }

  public static class ResultImpl implements Result {

    private final BatchRecords myRecords;
    private final List<ErrorRecord> myErrors;

    public ResultImpl(@NotNull BatchRecords records) {
      this(records, ContainerUtil.newArrayList());
    }

    public ResultImpl(@NotNull BatchRecords records, @NotNull List<ErrorRecord> errors) {
      myRecords = records;
      myErrors = errors;
    }

    @NotNull
    @Override
    public Importer prepare(@NotNull ImportInfo info) {
      final ImportInfo.Cache cache = info.cache();
      List<Object[]> records = myRecords.getRecords();
      final BatchRecords.Builder builder = myRecords.builder();

      // The index i is each line's position in the batch, so both converted rows and error records
      // keep their original row number.
      for (int i = 0; i < records.size(); i++) {
        final Object[] line = records.get(i);
        try {
          builder.record(cache.convertLine(line), i);
        }
        catch (ImportInfo.ConversionException e) {
          // A row that fails conversion becomes an error record and is left out of the rebuilt
          // batch.
          myErrors.add(myRecords.getErrorRecord(e, i));
        }
      }
      return new ImporterImpl(builder.size(myRecords.getBatchSize()).build(), myErrors);
    }
  }

  public interface Importer {

    void insert(@NotNull ImportManager manager,
                @NotNull ImportInfo info,
                @NotNull RemoteBatchPreparedStatement statement,
                @NotNull ImportDatabaseModifier.IndicatorUpdater updater,
                @NotNull ImportErrorHandler handler) throws RemoteException, SQLException;

    Importer INACTIVE = new Importer() {
      @Override
      public void insert(@NotNull ImportManager manager,
                         @NotNull ImportInfo info,
                         @NotNull RemoteBatchPreparedStatement statement,
                         @NotNull ImportDatabaseModifier.IndicatorUpdater updater,
                         @NotNull ImportErrorHandler handler) throws RemoteException, SQLException {

      }
    };
  }

  public static class ImporterImpl implements Importer {

    private final BatchRecords myRecords;
    private final List<ErrorRecord> myErrorRecords;


    public ImporterImpl(@NotNull BatchRecords records, @NotNull List<ErrorRecord> errorRecords) {
      myRecords = records;
      myErrorRecords = errorRecords;
    }

    @Override
    public void insert(@NotNull ImportManager manager,
                       @NotNull ImportInfo info,
                       @NotNull RemoteBatchPreparedStatement statement,
                       @NotNull ImportDatabaseModifier.IndicatorUpdater updater,
                       @NotNull ImportErrorHandler handler) throws RemoteException, SQLException {

      // Row count of the final, partial statement: 250 lines with 100 per statement gives 50, and
      // a remainder of 0 is raised to 1.
      int lastCount = myRecords.getLinesCount() % manager.getLinesPerStatement();
      String lastSql = manager.getInsertStatement(info, Math.max(lastCount, 1));
      // Copies the errors so the stored list is not changed.
      List<ErrorRecord> errorRecords = ContainerUtil.newArrayList(myErrorRecords);
      if (!myRecords.isEmpty()) {
        errorRecords.addAll(statement.addBatch(myRecords, lastSql));
      }
      handler.handle(errorRecords);
      // Progress counts inserted lines plus rows that failed conversion.
      updater.update(myRecords, myRecords.getLinesCount() + myErrorRecords.size());
    }
  }

  public interface Result {
    @NotNull
    Importer prepare(@NotNull ImportInfo info);

    /**
     * End-of-stream marker; its importer inserts nothing.
     */
    Result POISON = new Result() {
      @NotNull
      @Override
      public Importer prepare(@NotNull ImportInfo info) {
        return Importer.INACTIVE;
      }
    };
  }
}
