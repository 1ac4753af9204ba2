// Stand-in for the host platform: runs code that changes the model (the stand-in has no locks: it just runs).
package com.intellij.openapi.application;

import com.intellij.openapi.util.Computable;
import org.jetbrains.annotations.NotNull;

public abstract class WriteAction<T> {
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
    return result;
  }

  public static void run(@NotNull Runnable action) {
    action.run();
  }

  public static <T> T compute(@NotNull Computable<T> action) {
    return action.compute();
  }
}
