/*
 * Base for engines that take data requests from a message bus and run them one at a time on a
 * private single-thread executor. processRequest dispatches through the visitor methods, and
 * subclasses queue work with submitRequest. submitRequest tells the auditor about the job, sets a
 * per-request context while it runs, reports failures and completes the request's promise. A
 * shared cancel flag makes already queued jobs skip until a marker task queued behind them clears
 * it. dispose queues the connection release and the bus removal, then shuts the executor down.
 */
package com.intellij.database.console;

import com.intellij.database.DataBus;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ConcurrencyUtil;
import com.intellij.util.lang.CompoundRuntimeException;

import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractEngine extends DataRequest.Visitor implements DataProducer, Disposable {
  protected static final Logger LOG = Logger.getInstance(AbstractEngine.class);

  /**
   * A single thread runs jobs strictly in submission order, and the cancel marker relies on that
   * order.
   */
  private final ThreadPoolExecutor myExecutorService = ConcurrencyUtil.newSingleThreadExecutor(StringUtil.getShortName(getClass().getName()));

  private final Project myProject;
  private final DataBus.Producing myMessageBus;
  private final DataAuditor myDataAuditor;
  private final DataConsumer myDataConsumer;
  /**
   * Holds the context of the running job. It is set and cleared inside that job, so
   * getRequestContext is meant to be called only from within a running job.
   */
  private final AtomicReference<DataRequest.Context> myRequestContext = new AtomicReference<>();
  private final AtomicBoolean myCancelled = new AtomicBoolean(false);

  protected AbstractEngine(@NotNull Project project, @NotNull DataBus.Producing messageBus) {
    myProject = project;
    myMessageBus = messageBus;
    // Ties the engine's lifetime to the project, so dispose runs when the project is disposed.
    Disposer.register(project, this);
    myDataAuditor = messageBus.getDataAuditor();
    myDataConsumer = messageBus.getDataConsumer();
    messageBus.addProducer(this);
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  protected @NotNull DataAuditor getDataAuditor() {
    return myDataAuditor;
  }

  protected @NotNull DataConsumer getDataConsumer() {
    return myDataConsumer;
  }

  protected @NotNull DataRequest.Context getRequestContext() {
    return myRequestContext.get();
  }

  protected @Nullable DataRequest.Context getRequestContextIfAny() {
    return myRequestContext.get();
  }

  @Override
  public void processRequest(@NotNull DataRequest request) {
    request.accept(this);
  }

  @Override
  public void visitCancel(DataRequest.Cancel r) {
    // The base cancelPendingRequests returns true, so terminate runs only when a subclass override
    // reports that cancelling was not enough.
    if (!cancelPendingRequests()) {
      terminate();
    }
  }

  @Override
  public void visitRequest(DataRequest r) {
    LOG.error("unknown request: " + r);
  }

  @Override
  public final void dispose() {
    // The release and afterProducerRemove tasks are plain runnables that the cancel flag does not
    // gate. They therefore still run after any jobs queued earlier, and those jobs are skipped.
    myMessageBus.beforeProducerRemove(this);
    submitRunnable(() -> {
      releaseConnection();
    });
    submitRunnable(() -> {
      myMessageBus.afterProducerRemove(this);
    });
    cancelAndPassThroughRemainingRequests();
    // Queued tasks still drain after shutdown. In unit tests the call waits up to 120 seconds so
    // that teardown has finished.
    myExecutorService.shutdown();
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      try {
        myExecutorService.awaitTermination(120, TimeUnit.SECONDS);
      }
      catch (InterruptedException ignored) {
      }
    }
  }

  protected void releaseConnection() {
  }

  public boolean isDisposed() {
    // Reports true from the start of dispose, even while queued teardown tasks are still running.
    return myExecutorService.isShutdown();
  }

  /**
   * override to perform full teardown, e.g. close session
   */
  public void terminate() {
    cancelPendingRequests();
  }

  protected boolean cancelPendingRequests() {
    cancelAndPassThroughRemainingRequests();
    return true;
  }

  private void cancelAndPassThroughRemainingRequests() {
    // Example: with jobs A and B queued, a cancel sets the flag and queues marker M after B. A and
    // B see the flag and skip, M clears it, and a job C submitted after that runs normally. A
    // second cancel before M runs queues nothing.
    if (myCancelled.compareAndSet(false, true)) {
      // the flag is cleared once all requests queued before it have been skipped
      submitRunnable(() -> {
        myCancelled.compareAndSet(true, false);
      });
    }
  }

  protected abstract @NotNull DataRequest.Context createRequestContext(@NotNull DataRequest request);

  protected void submitRunnable(@NotNull Runnable runnable) {
    myExecutorService.submit(runnable);
  }

  private void submitRunnable(final DataRequest request, final Computable<Boolean> runnable) {
    getDataAuditor().jobSubmitted(request, this);
    submitRunnable(() -> {
      boolean result = false;
      try {
        // Skipped jobs still reach the finally block, so the auditor gets jobFinished and the
        // promise completes with false.
        if (myCancelled.get()) return;
        result = runnable.compute();
      }
      finally {
        // While the application is being disposed, neither the auditor nor the promise is touched.
        if (ApplicationManager.getApplication().isDisposeInProgress()) {
          return;
        }
        try {
          getDataAuditor().jobFinished(request, this);
        }
        finally {
          // The nested finally completes the promise even if jobFinished throws.
          DbImplUtil.setActionCallbackDone(request.getPromise(), result);
        }
      }
    });
  }

  protected void submitRequest(@NotNull DataRequest request, @NotNull ThrowableComputable<Boolean, Exception> computable) {
    submitRunnable(request, () -> {
      boolean result = false;
      DataRequest.Context context = null;
      try {
        // The context is also kept in a local so the catch can tell whether creating it failed.
        myRequestContext.set(context = createRequestContext(request));
        result = computable.compute();
      }
      catch (ProcessCanceledException ignored) {
      }
      catch (Throwable e) {
        // If context creation failed, the error is only logged. Otherwise it is reported to the
        // context, but not while cancelling, so errors caused by a cancel stay silent.
        if (context == null) {
          LOG.error(e);
        }
        else if (!myCancelled.get()) {
          try {
            context.reportException(e, null);
          }
          catch (Exception e1) {
            LOG.error(new CompoundRuntimeException(Arrays.asList(e, e1)));
          }
        }
      }
      finally {
        // Clears the field only if it still holds this job's context.
        myRequestContext.compareAndSet(context, null);
      }
      return result;
    });
  }
}
