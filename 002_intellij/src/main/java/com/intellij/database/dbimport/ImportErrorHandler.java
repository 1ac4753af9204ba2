package com.intellij.database.dbimport;

import com.intellij.database.remote.dbimport.ErrorRecord;
import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;

/**
 * Counts the rows an import rejects and hands them to a {@link HandleErrorTask} on its own thread,
 * which writes them to the errors file.
 */
public class ImportErrorHandler {
  private final BlockingQueue<List<ErrorRecord>> myQueue = new LinkedBlockingQueue<>();
  private final HandleErrorTask myTask;
  private final Thread myThread;
  private final AtomicLong myErrorsCount = new AtomicLong();

  public ImportErrorHandler(@NotNull Project project, @NotNull ImportInfo info) {
    myTask = new HandleErrorTask(project, myQueue, info);
    myThread = new Thread(myTask, "Import error writer");
  }

  void start() {
    myThread.start();
  }

  /**
   * Waits until the records handed over so far are written.
   */
  void stop() {
    // Nothing to wait for if the writer was never started or has already ended.
    if (!myThread.isAlive()) return;
    // The poison entry is queued behind all earlier records, so the writer finishes them before it
    // ends and join returns.
    myQueue.add(HandleErrorTask.POISON);
    try {
      myThread.join();
    }
    catch (InterruptedException e) {
      // If the waiting thread is interrupted, the writer thread is interrupted and not waited for.
      myThread.interrupt();
    }
  }

  /**
   * Records are counted even when the writer has stopped, for example because no errors file is
   * set.
   */
  public void handle(@NotNull List<ErrorRecord> records) {
    // Empty batches are neither counted nor queued.
    if (records.isEmpty()) return;
    myErrorsCount.addAndGet(records.size());
    if (!myTask.isStopped()) {
      myQueue.add(records);
    }
  }

  public long getErrorsCount() {
    return myErrorsCount.get();
  }
}
