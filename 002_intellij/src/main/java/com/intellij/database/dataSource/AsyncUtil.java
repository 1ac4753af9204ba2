/*
 * Helpers for running IntelliJ platform work as CompletionStage chains while keeping a progress
 * indicator attached across threads. The executors send tasks to a pooled thread, the EDT, or a
 * submitted transaction. captureIndicator reads the current indicator when it is called and
 * reinstalls it through underProgress when the wrapped function later runs. supplyAsync and
 * thenComposeAsync chain stages on a chosen executor, and processWhenComplete routes every failure
 * into the result future. An indicator is "async friendly" if it is null, empty, or tagged with a
 * user-data key, and withAsyncFriendly applies that tag only for the length of one call.
 */
package com.intellij.database.dataSource;

import com.intellij.CommonBundle;
import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.console.JdbcEngine;
import com.intellij.database.util.ErrorHandler;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.TransactionGuard;
import com.intellij.openapi.application.TransactionId;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.impl.BackgroundableProcessIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.wm.ex.ProgressIndicatorEx;
import com.intellij.util.Consumer;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.ui.UIUtil;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AsyncUtil {
  public static final Executor POOL_EXECUTOR = command -> ApplicationManager.getApplication().executeOnPooledThread(command);
  public static final Executor EDT_EXECUTOR = command -> UIUtil.invokeLaterIfNeeded(command);
  /**
   * Runs the command inline on any thread other than the EDT, so a caller already on a pooled
   * thread runs it synchronously.
   */
  public static final Executor NON_EDT_EXECUTOR = command -> {
    if (ApplicationManager.getApplication().isDispatchThread()) {
      POOL_EXECUTOR.execute(command);
    }
    else {
      command.run();
    }
  };

  private static final Logger LOG = Logger.getInstance(AsyncUtil.class);

  /**
   * Only Boolean.TRUE counts as friendly; unmarking stores null rather than FALSE.
   */
  private static final Key<Boolean> ASYNC_FRIENDLY = Key.create("ASYNC_FRIENDLY");

  public static Executor transactionExecutor(@NotNull Disposable d, @Nullable TransactionId transactionId) {
    return command -> TransactionGuard.getInstance().submitTransaction(d, transactionId, command);
  }

  public static Executor transactionExecutor(@NotNull Disposable d) {
    return transactionExecutor(d, TransactionGuard.getInstance().getContextTransaction());
  }

  @NotNull
  public static <T, U> Function<T, U> captureIndicator(@NotNull Function<T, U> foo) {
    // The indicator is read on the capturing thread, not at apply time, because the function may
    // later run on a thread with no current indicator.
    ProgressIndicator indicator = getAsyncFriendlyIndicator();
    return (x) -> underProgress(() -> foo.apply(x), indicator);
  }

  @NotNull
  public static <T> Supplier<T> captureIndicator(@NotNull Supplier<T> foo) {
    ProgressIndicator indicator = getAsyncFriendlyIndicator();
    return () -> underProgress(() -> foo.get(), indicator);
  }

  @Nullable
  public static ProgressIndicator getAsyncFriendlyIndicator() {
    ProgressIndicator indicator = ProgressManager.getInstance().getProgressIndicator();
    // A null current indicator passes this check and is returned as is; any unfriendly one is
    // replaced by a new EmptyProgressIndicator, so its cancellation does not reach the work.
    if (isAsyncFriendly(indicator)) {
      return indicator;
    }
    LOG.warn("Expected async friendly progress indicator, got " + indicator);
    return new EmptyProgressIndicator();
  }

  @Nullable
  public static Throwable unwrap(@Nullable Throwable e) {
    Throwable tmp = e;
    // Strips nested wrappers. For example, CompletionException(ExecutionException(IOException))
    // yields the IOException; a wrapper with a null cause is returned itself.
    while (tmp != null && (tmp instanceof CompletionException || tmp instanceof ExecutionException) && tmp.getCause() != null) {
      tmp = tmp.getCause();
    }
    if (tmp instanceof CancellationException) {
      // The new ProcessCanceledException carries no cause.
      return new ProcessCanceledException();
    }
    return tmp;
  }

  public static void rethrowUnwrapped(@NotNull Exception e) {
    Throwable unwrapped = unwrap(e);
    if (unwrapped instanceof CancellationException) {
      throw new ProcessCanceledException(unwrapped);
    }
    // Rethrows checked exceptions without declaring them.
    ExceptionUtil.rethrowAllAsUnchecked(unwrapped);
  }

  public static boolean isAsyncFriendly(@Nullable ProgressIndicator indicator) {
    // Null and EmptyProgressIndicator count as friendly without any tag.
    return indicator == null || indicator instanceof EmptyProgressIndicator || indicator instanceof UserDataHolder && ASYNC_FRIENDLY.get((UserDataHolder)indicator) == Boolean.TRUE;
  }

  public static <T extends ProgressIndicator> T markAsyncFriendly(@Nullable T indicator, boolean friendly) {
    // Indicators that are not UserDataHolders are returned unchanged.
    if (indicator instanceof UserDataHolder) {
      ASYNC_FRIENDLY.set((UserDataHolder)indicator, friendly ? Boolean.TRUE : null);
    }
    return indicator;
  }

  public static <T> CompletionStage<T> supplyAsync(@NotNull Supplier<CompletionStage<T>> s, @NotNull Executor e) {

    // Starting from an already completed future makes s.get() run on e, while the indicator is
    // captured on the caller's thread.
    return thenComposeAsync(CompletableFuture.completedFuture(null), captureIndicator((x) -> s.get()), e);
  }

  public static <U, T> CompletionStage<T> thenComposeAsync(@NotNull CompletionStage<U> s,
                                                           @NotNull Function<U, CompletionStage<T>> f,
                                                           @NotNull Executor e) {
    CompletableFuture<T> result = new CompletableFuture<>();
    // f is scheduled on e only after s completes normally; if s fails, the failure goes straight
    // to result and nothing is submitted to e.
    processWhenComplete(s, result, (r) -> {
      e.execute(() -> {
        try {
          // The outcome of the stage returned by f completes result, whether it succeeds or fails;
          // an exception thrown by f itself is caught below.
          processWhenComplete(f.apply(r), result, result::complete);
        }
        catch (Throwable th) {
          result.completeExceptionally(th);
        }
      });
    });
    return result;
  }

  private static <T> void processWhenComplete(@NotNull CompletionStage<T> what,
                                              @NotNull CompletableFuture<?> where, @NotNull Consumer<T> cons) {
    // The outer catch covers the case where registering the callback throws.
    try {
      what.whenComplete((r, th) -> {
        if (th != null) {
          where.completeExceptionally(th);
        }
        else {
          // Without this catch, an exception thrown by the consumer would only fail the dependent
          // stage that whenComplete returns, and that stage is discarded, so where would never
          // complete.
          try {
            cons.consume(r);
          }
          catch (Throwable th1) {
            where.completeExceptionally(th1);
          }
        }
      });
    }
    catch (Throwable th) {
      where.completeExceptionally(th);
    }
  }

  public static <T> T underProgress(@NotNull Computable<T> r, @Nullable ProgressIndicator indicator) {
    Ref<T> res = Ref.create();
    // The cast picks the Runnable overload instead of recursing into this method.
    underProgress((Runnable)() -> res.set(r.compute()), indicator);
    return res.get();
  }

  public static void underProgress(@NotNull Runnable r, @Nullable ProgressIndicator indicator) {
    if (indicator != null) {
      // If the indicator is already cancelled, checkCanceled throws ProcessCanceledException and r
      // never runs.
      indicator.checkCanceled();
    }
    ProgressManager.getInstance().executeProcessUnderProgress(r, indicator);
  }

  @NotNull
  public static <T> CompletionStage<T> runTask(@NotNull Computable<CompletionStage<T>> r, @NotNull ProgressIndicatorEx indicator) {
    indicator.start();
    CompletionStage<T> res;
    // If r throws synchronously, the indicator is stopped and finished at once and the error is
    // returned as a failed future instead of being thrown.
    try {
      res = underProgress(r, indicator);
    }
    catch (Throwable th) {
      indicator.stop();
      indicator.processFinish();
      return exceptional(th);
    }
    // The stage returned by whenComplete is dropped. Callers get the original stage, and the
    // indicator is finished when that stage completes.
    res.whenComplete((t, throwable) -> {
      indicator.stop();
      indicator.processFinish();
    });
    return res;
  }

  public static <T, E extends Throwable> T withAsyncFriendly(@Nullable ProgressIndicator indicator, @NotNull ThrowableComputable<T, E> computable) throws E {
    // Only an indicator that was not already friendly gets tagged and untagged, so a nested call
    // leaves an outer tag in place.
    boolean wasFriendly = isAsyncFriendly(indicator);
    if (!wasFriendly) markAsyncFriendly(indicator, true);
    try {
      return computable.compute();
    } finally {
      if (!wasFriendly) markAsyncFriendly(indicator, false);
    }
  }

  public static ProgressIndicatorEx createBackgroundIndicator(@NotNull Project project, @NotNull @Nls(capitalization = Nls.Capitalization.Title) String name) {
    // Marked friendly so that getAsyncFriendlyIndicator returns it as is instead of logging and
    // replacing it.
    return markAsyncFriendly(new BackgroundableProcessIndicator(project, name,
                                                            PerformInBackgroundOption.ALWAYS_BACKGROUND,
                                                            CommonBundle.getCancelButtonText(),
                                                            CommonBundle.getCancelButtonText(),
                                                            true), true);
  }

  public static <T> CompletableFuture<T> cancelled() {
    CompletableFuture<T> res = new CompletableFuture<>();
    // cancel(false) completes the future with a CancellationException, which isCancellation
    // recognises.
    res.cancel(false);
    return res;
  }

  public static <T> CompletableFuture<T> exceptional(@NotNull Throwable th) {
    CompletableFuture<T> res = new CompletableFuture<>();
    res.completeExceptionally(th);
    return res;
  }

  public static boolean isCancellation(@Nullable Throwable e) {
    // Recurses through wrappers. For example,
    // ExecutionException(CompletionException(CancellationException)) is true, and a wrapper whose
    // cause is null is false.
    return e instanceof ProcessCanceledException || e instanceof CancellationException ||
           (e instanceof CompletionException || e instanceof ExecutionException) && isCancellation(e.getCause());
  }

  public static void addUnhandledError(@NotNull ErrorHandler errorHandler, @Nullable Throwable e,
                                       @NotNull String name, @NotNull DatabaseFamilyId familyId) {
    // Null errors and cancellations, including wrapped ones, are not reported.
    if (e != null && !isCancellation(e)) {
      errorHandler.addError(JdbcEngine.getErrorMessage(e, name, familyId), e);
    }
  }
}
