// Stand-in for the host platform: code run under the read lock. There is one thread of PSI access here, so the
// action simply runs.
package com.intellij.openapi.application;

import com.intellij.openapi.util.Computable;

import org.jetbrains.annotations.NotNull;

public abstract class ReadAction<T> {
  protected abstract void run(@NotNull Result<T> result) throws Throwable;

  @NotNull
  public RunResult<T> execute() {
    RunResult<T> result = new RunResult<>();
    try {
      run(result);
    }
    catch (Throwable t) {
      result.setThrowable(t);
    }
    return result.throwException();
  }

  /** Begins a read action; there is one thread of PSI access here, so nothing is locked. */
  @NotNull
  public static AccessToken start() {
    return new AccessToken();
  }

  public static <E extends Throwable> void run(@NotNull com.intellij.util.ThrowableRunnable<E> action) throws E {
    action.run();
  }

  public static <T, E extends Throwable> T compute(@NotNull com.intellij.openapi.util.ThrowableComputable<T, E> computable) throws E {
    return computable.compute();
  }
}
