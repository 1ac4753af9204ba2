// Stand-in for the host platform: SequentialTaskExecutor, runs submitted tasks one after another on a pooled thread.
package com.intellij.util.concurrency;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SequentialTaskExecutor {
  public static ExecutorService createSequentialApplicationPoolExecutor(String name) {
    return Executors.newSingleThreadExecutor(r -> {
      Thread thread = new Thread(r, name);
      thread.setDaemon(true);
      return thread;
    });
  }
}
