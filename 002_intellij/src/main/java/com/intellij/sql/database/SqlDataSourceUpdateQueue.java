/*
 * Runs background recomputation of database models one model at a time on a single pooled thread.
 * ComputedModel.check compares a freshly computed revision with the stored one. On a mismatch,
 * reset either cancels the introspection pass that is running or schedules, after 500 ms on its
 * alarm, an enqueue into the project storage's queue. The worker takes models in insertion order
 * and calls compute, which repeats introspection until a pass completes with the revision
 * unchanged. When the worker stops, it rejects whatever is still queued. The myComputing flag,
 * guarded by each model's monitor, links reset, compute and reject.
 */
package com.intellij.sql.database;

import com.intellij.concurrency.SensitiveProgressWrapper;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.impl.BlackHoleTextStorage;
import com.intellij.database.model.impl.ModelFactory;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.util.Alarm;
import com.intellij.util.AlarmFactory;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.Rdbms;

class SqlDataSourceUpdateQueue {
  private final Project myProject;
  /**
   * The linked set keeps FIFO order and ignores a model that is already waiting. It also serves as
   * the lock for myCurrent and myProcessor.
   */
  private final Set<ComputedModel> myQueue;
  private Future<?> myProcessor;
  private ComputedModel myCurrent;

  SqlDataSourceUpdateQueue(@NotNull Project project) {
    myQueue = ContainerUtil.newLinkedHashSet();
    myProject = project;
  }

  public void enqueue(@NotNull ComputedModel dataSource) {
    synchronized (myQueue) {
      // A model that is already being computed is not queued again; reset reaches it by bumping
      // its revision and cancelling its pass instead.
      if (myCurrent == dataSource) {
        return;
      }

      myQueue.add(dataSource);

      // A non-null processor means a worker is still looping and will pick up the new item, so at
      // most one worker runs.
      if (myProcessor != null) {
        return;
      }

      myProcessor = ApplicationManager.getApplication().executeOnPooledThread(() -> {
        serve(new EmptyProgressIndicator());
      });
    }
  }

  private void serve(@NotNull ProgressIndicator indicator) {
    try {
      while (myProject.isOpen()) {
        ComputedModel current;

        synchronized (myQueue) {
          // When the queue is empty, the worker clears myProcessor while holding the lock, so the
          // next enqueue starts a fresh worker.
          current = myCurrent = ContainerUtil.getFirstItem(myQueue);
          if (myCurrent == null) {
            myProcessor = null;
            return;
          }

          myQueue.remove(current);
        }

        // Computation runs outside the lock so enqueue is not blocked during introspection.
        current.compute(indicator);
        indicator.checkCanceled();
      }
    }
    finally {
      // whatever is still queued when serving stops gets rejected
      List<ComputedModel> rejected;
      // This runs once the project closes or compute throws; the rejections happen outside the
      // lock.
      synchronized (myQueue) {
        rejected = ContainerUtil.newArrayList(myQueue);
        myQueue.clear();
        myCurrent = null;
        myProcessor = null;
      }

      for (ComputedModel model : rejected) {
        model.reject();
      }
    }
  }

  public abstract static class ComputedModel implements Disposable {
    private volatile BasicModModel myModel;
    protected volatile Map<BasicElement, SmartPsiElementPointer<SqlElement>> myElements = ContainerUtil.newHashMap();
    protected volatile Pair<SqlFile, Long> myIncomplete;

    private volatile long myRevision;
    private volatile ProgressIndicator myCurrentIndicator;

    /**
     * This flag is true from the moment reset schedules work until compute finishes or reject is
     * called, and it is guarded by this.
     */
    private boolean myComputing = false;
    private final Alarm myComputationAlarm = AlarmFactory.getInstance().create(Alarm.ThreadToUse.POOLED_THREAD, this);

    public DasModel getModel() {
      check();
      return myModel == null ? DasUtil.emptyModel() : myModel;
    }

    public void check() {
      long rev = computeRevision();
      // On the first call myModel is null, so a reset always happens.
      if (myModel == null || rev != myRevision) reset(rev);
    }

    public synchronized boolean isReady() {
      return !myComputing;
    }

    protected abstract long computeRevision();
    protected abstract void introspect(@NotNull ProgressIndicator indicator);
    protected abstract Project getProject();
    protected abstract void changed();

    private void reset(long rev) {
      synchronized (this) {
        // Re-checks under the lock, because another thread may already have reset to this
        // revision.
        if (myModel != null && rev == myRevision) return;
        // While a pass is running, cancelling its wrapper aborts only that pass; compute then sees
        // the new revision and loops.
        if (myComputing) {
          myRevision = rev;
          ProgressIndicator indicator = myCurrentIndicator;
          if (indicator != null) indicator.cancel();
          return;
        }

        // Drops any request that is still pending, so only one delayed enqueue exists.
        myComputationAlarm.cancelAllRequests();
        myComputationAlarm.addRequest(() -> SqlDataSourceStorage.getInstance(getProject()).myQueue.enqueue(this), 500);
        myRevision = rev;
        myComputing = true;
      }
    }

    public void compute(@NotNull ProgressIndicator indicator) {
      long rev = 0;

      try {
        while (true) {
          synchronized (this) {
            rev = myRevision;
            // Each pass gets a new wrapper because a cancelled one stays cancelled; it cancels
            // independently of the outer indicator.
            myCurrentIndicator = new MyProgressWrapper(indicator);
          }

          if (getProject().isDisposed()) return;
          // This returns false when a write action interrupts the read action, and the loop then
          // retries.
          boolean done = ProgressManager.getInstance()
            .runInReadActionWithWriteActionPriority(() -> introspect(myCurrentIndicator), myCurrentIndicator);

          synchronized (this) {
            myCurrentIndicator = null;
            // Stops only if the pass completed and no reset changed the revision meanwhile.
            if (done && myRevision == rev) return;
          }
          indicator.checkCanceled();
          changed();
        }
      }
      finally {
        // Clears the flag even when cancellation throws, so a later check can schedule work again.
        synchronized (this) {
          myComputing = false;
        }
        changed();
      }
    }

    public void reject() {
      synchronized (this) {
        myComputing = false;
      }
    }

    protected synchronized BasicModModel ensureProperModel(@Nullable DatabaseDialectEx dialect) {
      if (dialect == null) dialect = GenericDialect.INSTANCE;
      Rdbms rdbms = DbImplUtil.getRdbms(dialect);

      // The model is rebuilt, discarding its contents, whenever the dialect's Rdbms differs; a
      // null dialect counts as generic.
      if (myModel == null || myModel.getRdbms() != rdbms) {
        myModel = new ModelFactory(BlackHoleTextStorage.INSTANCE).createModel(rdbms);
      }

      return myModel;
    }

    @Override
    public void dispose() {
    }

    @Nullable
    public SqlElement fromModel(DasObject delegate) {
      // Returns null when the object has no mapping or the pointer no longer resolves.
      SmartPsiElementPointer<SqlElement> element = myElements == null ? null : myElements.get(delegate);
      return element == null ? null : element.getElement();
    }
  }

  // cancellable on its own, but forwards progress text and fraction to the wrapped indicator
  private static class MyProgressWrapper extends SensitiveProgressWrapper {
    public MyProgressWrapper(ProgressIndicator indicator) {
      super(indicator);
    }

    @Override
    public void setText(String text) {
      getOriginalProgressIndicator().setText(text);
    }

    @Override
    public void setText2(String text) {
      getOriginalProgressIndicator().setText2(text);
    }

    @Override
    public void setFraction(double fraction) {
      getOriginalProgressIndicator().setFraction(fraction);
    }
  }
}
