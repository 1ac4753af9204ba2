/*
 * Runs database introspection ("sync") for data sources and allows at most one run per data source
 * at a time. myActive maps each data source key to a queue whose head is the running
 * SyncProcessor. tryPerform trims waiting processors, optionally merges their tasks into the new
 * one, and then either starts the new processor or queues it behind the running one. When a run
 * completes, startProcessor removes it and launches the next head on a pooled thread. Each
 * SyncProcessor hops to the captured transaction context, saves documents under a background
 * indicator, and then runs introspection on a pool thread, publishing the outcome through its own
 * future.
 */
package com.intellij.database.dataSource;

import com.intellij.database.dataSource.srcStorage.DbSrcUtils;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.TransactionGuard;
import com.intellij.openapi.application.TransactionId;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.openapi.wm.ex.ProgressIndicatorEx;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThrowableConsumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataSourceSyncManager {
  private static final Logger LOG = Logger.getInstance(DataSourceSyncManager.class);
  private static final DataSourceSyncManager INSTANCE = new DataSourceSyncManager();

  /**
   * Default executor, used when the caller supplies none; it opens a connection for the task's
   * project and data source, targeted at the given path. It runs the operation synchronously and
   * routes errors to the task's error handler, and the lambda returns null only because sync
   * expects a function.
   */
  private static final DatabaseExecutor NEW_CONNECTION_EXECUTOR = (t, p, op) ->
    DatabaseConnectionManager.getInstance()
      .build(t.context.getProject(), t.context.getDataSource())
      .setDestination(p)
      .sync(c -> {
          op.consume(c);
          return null;
        },
        t.context.getErrorHandler());

  public static DataSourceSyncManager getInstance() {
    return INSTANCE;
  }

  /**
   * The introspection session sends every request for a connection through this, so callers can
   * swap in their own connection handling.
   */
  public interface DatabaseExecutor {
    void perform(@NotNull SyncTask task,
                 @Nullable ObjectPath path,
                 @NotNull ThrowableConsumer<DatabaseConnection, Exception> op);
  }

  private static class SyncProcessor {
    private final SyncTask myTask;
    /**
     * A future separate from the running stage, so a processor that is still queued can already
     * hand its result to callers; run later completes it.
     */
    private final CompletableFuture<SyncResult> myResult;
    /**
     * Set at construction, so the elapsed time in SyncResult also counts time spent waiting in the
     * queue and preparing.
     */
    private final long myStartTime;
    private final MyProgress myProgress = new MyProgress();
    private final TransactionId myTransactionId;
    private final DatabaseExecutor myDbExecutor;
    private long mySyncStartTime;

    public SyncProcessor(@NotNull SyncTask task, @Nullable DatabaseExecutor executor) {
      myTask = task;
      myResult = new CompletableFuture<>();
      myStartTime = System.currentTimeMillis();
      // Captured on the thread that creates the processor, so the later steps run in the same
      // transaction context.
      myTransactionId = TransactionGuard.getInstance().getContextTransaction();
      myDbExecutor = executor != null ? executor : NEW_CONNECTION_EXECUTOR;
    }

    public void cancel() {
      myProgress.cancel();
    }

    @NotNull
    public CompletionStage<SyncResult> run() {
      // The preparation step runs on the transaction executor, and whatever value or exception it
      // produces is copied into myResult.
      return AsyncUtil.supplyAsync(this::prepareAndRefresh, AsyncUtil.transactionExecutor(myTask.context.getProject(), myTransactionId))
        .whenComplete((r, e) -> {
          if (e != null) {
            myResult.completeExceptionally(e);
          } else {
            myResult.complete(r);
          }
        });
    }

    private CompletionStage<SyncResult> prepareAndRefresh() {
      if (!myTask.context.getProject().isOpen()) {
        // A closed project yields a cancelled stage without ever starting an indicator.
        return AsyncUtil.cancelled();
      }

      ProgressIndicator indicator = myProgress.start();
      // start returns null when cancel came first, so a processor cancelled while queued never
      // runs.
      if (indicator == null) return AsyncUtil.cancelled();

      try {
        return AsyncUtil.underProgress(() -> {
          FileDocumentManager.getInstance().saveAllDocuments();
          // performSync runs on the pool thread with the indicator carried over, which is where
          // performSync's global indicator lookup finds it.
          return CompletableFuture.supplyAsync(AsyncUtil.captureIndicator(this::performSync), AsyncUtil.POOL_EXECUTOR);
        }, indicator).whenComplete((r, e) -> myProgress.stop());
      }
      catch (Throwable t) {
        myProgress.stop();
        return AsyncUtil.exceptional(t);
      }
    }

    @NotNull
    private SyncResult performSync() {
      mySyncStartTime = System.currentTimeMillis();

      ProgressIndicator indicator = ProgressIndicatorProvider.getGlobalProgressIndicator();
      if (indicator == null) indicator = new EmptyProgressIndicator();

      try {
        new DatabaseModelLoader.IntrospectionSession(myTask.context, indicator, myTransactionId) {
          @Override
          public void perform(@Nullable ObjectPath path, @NotNull ThrowableConsumer<DatabaseConnection, Exception> consumer)
            throws SQLException {
            // Each connection request from the introspection session is delegated to the chosen
            // executor, together with this task and the target path.
            myDbExecutor.perform(myTask, path, consumer);
          }
        }.run();
      }
      catch (SQLException e) {
        // The error is reported with the data source name and dialect family and is then rethrown
        // as cancellation, so myResult completes exceptionally.
        AsyncUtil.addUnhandledError(myTask.context.getErrorHandler(), e,
                                    myTask.context.getDataSource().getName(),
                                    DbImplUtil.getDatabaseDialect(myTask.context.getDataSource()).getFamilyId());
        throw new ProcessCanceledException();
      }
      finally {
        // Runs after success and failure alike.
        DbSrcUtils.refresh();
      }

      return new SyncResult(myTask, System.currentTimeMillis() - myStartTime);
    }

    /**
     * Synchronized so that a cancel from another thread cannot slip between creating and starting
     * the indicator; a cancel before start makes start return null.
     */
    private class MyProgress {
      private boolean myCanceled = false;
      private ProgressIndicatorEx myIndicator;

      public synchronized void cancel() {
        if (myIndicator != null) {
          myIndicator.cancel();
        }
        myCanceled = true;
      }

      @Nullable
      public synchronized ProgressIndicator start() {
        if (myCanceled) return null;
        myIndicator = createIndicator();
        myIndicator.start();
        return myIndicator;
      }

      public synchronized void stop() {
        // Does nothing if start never created an indicator.
        if (myIndicator == null) return;
        myIndicator.stop();
        myIndicator.processFinish();
      }

      private ProgressIndicatorEx createIndicator() {
        return AsyncUtil.createBackgroundIndicator(myTask.context.getProject(), myTask.context.getDataSource().getName());
      }
    }
  }

  public static class SyncTask {
    public final LoaderContext context;

    public SyncTask(@NotNull LoaderContext context) {
      this.context = context;
    }

    @NotNull
    public static SyncTask merge(@NotNull SyncTask task1, @NotNull SyncTask task2) {
      // The error handler of task1 is kept; in tryPerform task1 is always the new request, so its
      // handler wins.
      LoaderContext context = task1.context.merge(task2.context);
      context.setErrorHandler(task1.context.getErrorHandler());
      return new SyncTask(context);
    }
  }

  public static class SyncResult {
    public final long elapsedTime;
    public final SyncTask task;

    public SyncResult(SyncTask task, long elapsedTime) {
      this.task = task;
      this.elapsedTime = elapsedTime;
    }
  }

  /**
   * Every read and write happens while holding the lock on this map itself.
   */
  private final MultiMap<Object, SyncProcessor> myActive = MultiMap.create();

  public boolean isAbleToPerform(@NotNull LocalDataSource dataSource) {
    synchronized (myActive) {
      // True only when no queue, and so neither a running nor a waiting processor, exists for this
      // key.
      return !myActive.containsKey(getKey(dataSource));
    }
  }

  @Nullable
  public CompletionStage<SyncResult> tryPerform(@NotNull LoaderContext context,
                                                boolean stopRunning,
                                                boolean merge) {
    return tryPerform(context, stopRunning, merge, null);
  }

  @Nullable
  public CompletionStage<SyncResult> tryPerform(@NotNull LoaderContext context,
                                                boolean stopRunning,
                                                boolean merge,
                                                @Nullable DatabaseExecutor executor) {
    CompletionStage<SyncResult> result;

    synchronized (myActive) {
      Object key = getKey(context.getDataSource());
      Collection<SyncProcessor> queue = myActive.getModifiable(key);

      List<SyncTask> dropped = ContainerUtil.newSmartList();
      // Everything behind the running head is removed and cancelled, and those tasks are collected
      // in dropped.
      SyncProcessor running = shrinkQueueRunning(queue, p -> dropped.add(p.myTask));
      SyncTask mergedTask = new SyncTask(context);

      // With queue [A running, B, C], merge and stopRunning both true, the new task becomes
      // merge(merge(merge(new, A), B), C), the queue becomes [A, new], and A is cancelled. The new
      // processor starts once A completes.
      if (merge) {
        if (running != null && stopRunning) {
          mergedTask = SyncTask.merge(mergedTask, running.myTask);
        }
        for (SyncTask task : dropped) {
          mergedTask = SyncTask.merge(mergedTask, task);
        }
      }
      SyncProcessor processor = new SyncProcessor(mergedTask, executor);
      queue.add(processor);

      // With nothing running the processor starts now; otherwise its result arrives after the head
      // completes and startProcessor picks it up.
      result = running == null ? startProcessor(key, processor) : queuedProcessor(running, processor, stopRunning);
    }

    return result;
  }

  @NotNull
  public CompletionStage<SyncResult> stopSynchronization(@NotNull LocalDataSource dataSource) {
    synchronized (myActive) {
      Object key = getKey(dataSource);
      Collection<SyncProcessor> queue = myActive.getModifiable(key);
      // Passing a null consumer discards the waiting processors without merging their tasks.
      SyncProcessor running = shrinkQueueRunning(queue, null);

      if (running == null) {
        // With no run active the key is cleared and an already-completed null result is returned.
        myActive.remove(key);
        return CompletableFuture.completedFuture(null);
      }

      // The running head stays in the queue; its own completion removes it and clears the key.
      running.cancel();
      return running.myResult;
    }
  }

  // Data sources are keyed by unique id, falling back to the URL
  @NotNull
  private static Object getKey(@NotNull LocalDataSource dataSource) {
    String uniqueId = dataSource.getUniqueId();
    if (uniqueId != null) {
      return uniqueId;
    }
    return ObjectUtils.chooseNotNull(dataSource.getUrl(), "");
  }

  // Leaves only the first (running) processor in the queue and cancels the others
  @Nullable
  private static SyncProcessor shrinkQueueRunning(@NotNull Collection<SyncProcessor> queue,
                                                  @Nullable Consumer<SyncProcessor> droppedConsumer) {
    SyncProcessor first = null;

    // With zero or one entries nothing is dropped and the only entry, or null, is returned.
    if (queue.size() < 2) {
      return ContainerUtil.getFirstItem(queue);
    }

    List<SyncProcessor> toStop = ContainerUtil.newArrayList();

    Iterator<SyncProcessor> it = queue.iterator();
    while (it.hasNext()) {
      SyncProcessor cur = it.next();

      if (first == null) {
        first = cur;
      }
      else {
        toStop.add(cur);

        if (droppedConsumer != null) droppedConsumer.consume(cur);
        it.remove();
      }
    }

    // Cancelling a CompletableFuture runs its dependent callbacks, so the cancellation runs on a
    // pooled thread and not while the caller holds the myActive lock.
    ApplicationManager.getApplication().executeOnPooledThread(
      () -> {
        for (SyncProcessor processor : toStop) {
          try {
            processor.myResult.cancel(false);
          }
          catch (Throwable e) {
            LOG.warn(e);
          }
        }
      });

    return first;
  }

  @NotNull
  private static CompletionStage<SyncResult> queuedProcessor(@NotNull SyncProcessor current,
                                                             @NotNull SyncProcessor processor,
                                                             boolean stopExisting) {
    if (stopExisting) {
      // The cancelled head completes early, and its completion handler then starts the queued
      // processor.
      current.cancel();
    }
    return processor.myResult;
  }

  @NotNull
  private CompletionStage<SyncResult> startProcessor(@NotNull Object key, @NotNull SyncProcessor processor) {
    // This handler runs however the run ends, so the queue always advances past this processor.
    return processor.run().whenComplete((r, __) -> {
      synchronized (myActive) {
        Collection<SyncProcessor> queue = myActive.getModifiable(key);
        if (ContainerUtil.getFirstItem(queue) != processor) {
          LOG.warn("Unexpected sync queue corruption");
        }
        queue.remove(processor);

        if (queue.isEmpty()) {
          myActive.remove(key);
        }
        else {
          // The next head is launched from a pooled thread, outside this completion callback and
          // the lock held here.
          ApplicationManager.getApplication().executeOnPooledThread(() -> {
            return startProcessor(key, queue.iterator().next());
          });
        }
      }
    });
  }
}
