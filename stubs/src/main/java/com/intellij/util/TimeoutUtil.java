// Stand-in for the host platform: TimeoutUtil, sleeping without checked exceptions.
package com.intellij.util;

public final class TimeoutUtil {
  private TimeoutUtil() { }

  public static void sleep(long millis) {
    try {
      Thread.sleep(millis);
    }
    catch (InterruptedException ignored) {
      Thread.currentThread().interrupt();
    }
  }
}
