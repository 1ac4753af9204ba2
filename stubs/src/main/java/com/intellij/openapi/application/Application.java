// Stand-in for the host platform: the running application.
package com.intellij.openapi.application;

import com.intellij.openapi.components.ComponentManager;
import org.jetbrains.annotations.NotNull;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface Application extends ComponentManager {
  void invokeLater(@NotNull Runnable runnable);

  /** Runs later on the event thread unless the condition says the work has expired by then. */
  default void invokeLater(@NotNull Runnable runnable, @NotNull com.intellij.openapi.util.Condition<?> expired) {
    invokeLater(() -> {
      if (!expired.value(null)) runnable.run();
    });
  }

  /** Runs later on the event thread; the stand-in has one modality. */
  default void invokeLater(@NotNull Runnable runnable, @NotNull ModalityState state) {
    invokeLater(runnable);
  }

  /** True once the application is disposed. */
  @NotNull
  default com.intellij.openapi.util.Condition<?> getDisposed() {
    return o -> isDisposed();
  }

  void invokeAndWait(@NotNull Runnable runnable);

  /** Runs on the event thread and waits; the stand-in has one modality. */
  default void invokeAndWait(@NotNull Runnable runnable, @NotNull ModalityState modalityState) {
    invokeAndWait(runnable);
  }

  boolean isUnitTestMode();

  boolean isHeadlessEnvironment();

  boolean isDispatchThread();

  boolean isInternal();

  boolean isDisposeInProgress();

  @NotNull
  Future<?> executeOnPooledThread(@NotNull Runnable action);

  @NotNull
  <T> Future<T> executeOnPooledThread(@NotNull Callable<T> action);

  void runReadAction(@NotNull Runnable action);

  /** Computes under read access; the stand-in has no locks, so it simply computes. */
  default <T> T runReadAction(@NotNull com.intellij.openapi.util.Computable<T> computation) {
    return computation.compute();
  }

  /** Computes under read access; the stand-in has no locks, so it simply computes. */
  default <T, E extends Throwable> T runReadAction(@NotNull com.intellij.openapi.util.ThrowableComputable<T, E> computation) throws E {
    return computation.compute();
  }

  void runWriteAction(@NotNull Runnable action);

  void assertReadAccessAllowed();

  void assertWriteAccessAllowed();

  void assertIsDispatchThread();
}
