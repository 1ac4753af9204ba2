// Stand-in for the host platform: concurrency helpers.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;

public final class ConcurrencyUtil {
  private ConcurrencyUtil() {
  }

  /** Puts the value if absent and returns what the map holds afterwards. */
  @NotNull
  public static <K, V> V cacheOrGet(@NotNull ConcurrentMap<K, V> map, @NotNull K key, @NotNull V defaultValue) {
    V v = map.get(key);
    if (v != null) return v;
    V prev = map.putIfAbsent(key, defaultValue);
    return prev == null ? defaultValue : prev;
  }

  @NotNull
  public static ThreadFactory newNamedThreadFactory(@NotNull String name) {
    return newNamedThreadFactory(name, true, Thread.NORM_PRIORITY);
  }

  @NotNull
  public static ThreadFactory newNamedThreadFactory(@NotNull String name, boolean isDaemon, int priority) {
    AtomicInteger count = new AtomicInteger();
    return r -> {
      Thread thread = new Thread(r, name + (count.getAndIncrement() == 0 ? "" : "-" + count.get()));
      thread.setDaemon(isDaemon);
      thread.setPriority(priority);
      return thread;
    };
  }

  @NotNull
  public static ThreadPoolExecutor newSingleThreadExecutor(@NotNull String name) {
    return newSingleThreadExecutor(name, Thread.NORM_PRIORITY);
  }

  @NotNull
  public static ThreadPoolExecutor newSingleThreadExecutor(@NotNull String name, int priority) {
    ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(),
                                                         newNamedThreadFactory(name, true, priority));
    synchronized (ourExecutors) {
      ourExecutors.put(executor, Boolean.TRUE);
    }
    return executor;
  }

  private static final java.util.Map<ThreadPoolExecutor, Boolean> ourExecutors = new java.util.WeakHashMap<>();

  /** Whether every executor made here has no task running or waiting (the application waits for that before it exits). */
  public static boolean areExecutorsIdle() {
    synchronized (ourExecutors) {
      for (ThreadPoolExecutor executor : ourExecutors.keySet()) {
        if (executor.getActiveCount() > 0 || !executor.getQueue().isEmpty()) return false;
      }
    }
    return true;
  }

  @NotNull
  public static ScheduledThreadPoolExecutor newSingleScheduledThreadExecutor(@NotNull String name) {
    return new ScheduledThreadPoolExecutor(1, newNamedThreadFactory(name));
  }

  /** Waits until the executor has no running or queued tasks, or the timeout passes. */
  public static void awaitQuiescence(@NotNull ThreadPoolExecutor executor, long timeout, @NotNull TimeUnit unit) {
    long deadline = System.nanoTime() + unit.toNanos(timeout);
    while (System.nanoTime() < deadline) {
      if (executor.getActiveCount() == 0 && executor.getQueue().isEmpty()) return;
      try {
        Thread.sleep(1);
      }
      catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return;
      }
    }
  }
}
