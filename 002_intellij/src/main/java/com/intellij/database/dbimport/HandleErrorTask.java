/*
 * Takes batches of error records from a blocking queue and appends each record's trimmed message,
 * sorted within its batch, to a buffered writer that is created when the first batch arrives. The
 * loop ends when the POISON instance is taken or the taking thread is interrupted. After that the
 * writer is closed, and the queue is cleared unless stopping was already recorded. An IOException
 * is reported as an error notification against the import context's data source. The stopped flag
 * is volatile so other threads can read it through isStopped.
 */
package com.intellij.database.dbimport;

import com.intellij.database.remote.dbimport.ErrorRecord;
import com.intellij.database.util.DbUIUtil;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HandleErrorTask implements Runnable {
  /**
   * The loop compares against this instance by identity, so only POISON itself ends it; any other
   * empty list is handled as a batch with no records.
   */
  public static final List<ErrorRecord> POISON = ContainerUtil.emptyList();

  private final Project myProject;
  private final BlockingQueue<List<ErrorRecord>> myErrorQueue;
  private final ImportInfo myInfo;

  private boolean myInit;
  private Writer myWriter;
  private volatile boolean myStopped;

  public HandleErrorTask(@NotNull Project project,
                         @NotNull BlockingQueue<List<ErrorRecord>> errorQueue,
                         @NotNull ImportInfo info) {
    myProject = project;
    myErrorQueue = errorQueue;
    myInfo = info;
  }

  @Override
  public void run() {
    try {
      List<ErrorRecord> nextErrors;
      while ((nextErrors = getNextError()) != POISON) {
        // The first batch creates the writer; if no writer is available, run returns and the
        // finally block still closes and clears.
        if (!init()) {
          return;
        }
        ContainerUtil.sort(nextErrors);
        for (ErrorRecord record : nextErrors) {
          myWriter.append(record.getMessage().trim()).append(System.lineSeparator());
        }
      }
      stop();
    }
    catch (IOException e) {
      DbUIUtil.createNotification(ObjectUtils.assertNotNull(myInfo.getContext().getDataSource()),
                                  "Can't access file while processing error records.",
                                  NotificationType.ERROR)
        .notify(myProject);
    }
    finally {
      closeWriter();
      finish();
    }
  }

  protected void closeWriter() {
    try {
      if (myWriter != null) {
        myWriter.close();
      }
    }
    catch (IOException e) {
      // do nothing
    }
  }

  private void finish() {
    // After a POISON or interrupt exit, stop() has already run, so the queue is cleared only after
    // a null writer or an IOException.
    if (isStopped()) return;
    stop();
    myErrorQueue.clear();
  }

  private void stop() {
    myStopped = true;
  }

  private @NotNull List<ErrorRecord> getNextError() {
    try {
      return myErrorQueue.take();
    }
    catch (InterruptedException e) {
      // Interruption is handled like the sentinel, so run ends through the normal stop path.
      return POISON;
    }
  }

  public boolean isStopped() {
    return myStopped;
  }

  private boolean init() throws IOException {
    if (myInit) return true;
    // Set before the writer is computed, so a null or throwing computation is never retried.
    myInit = true;
    Writer writer = myInfo.getErrorTaskInfo().getErrorRecordsWriter();
    if (writer == null) return false;
    myWriter = new BufferedWriter(writer);
    return true;
  }

  public static class ErrorTaskInfo {
    private final ThrowableComputable<Writer, IOException> myErrorRecordsWriterComputable;
    private final String myErrorRecordsPath;

    public ErrorTaskInfo(@NotNull ThrowableComputable<Writer, IOException> errorRecordsComputable, @Nullable String errorRecordsPath) {
      myErrorRecordsWriterComputable = errorRecordsComputable;
      myErrorRecordsPath = errorRecordsPath;
    }

    public @Nullable String getErrorRecordsPath() {
      return myErrorRecordsPath;
    }

    public @Nullable Writer getErrorRecordsWriter() throws IOException {
      return myErrorRecordsWriterComputable.compute();
    }
  }
}
