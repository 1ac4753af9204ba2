// Stand-in for the host platform: AppExecutorUtil, the application's shared pooled executor.
package com.intellij.util.concurrency;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppExecutorUtil {
  private static final ExecutorService ourService = Executors.newCachedThreadPool(r -> {
    Thread t = new Thread(r, "ApplicationImpl pooled thread");
    t.setDaemon(true);
    return t;
  });

  private AppExecutorUtil() { }

  public static ExecutorService getAppExecutorService() { return ourService; }
}
