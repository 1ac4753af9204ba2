// Stand-in for the host platform: a counting semaphore that waits until the count drops back to zero.
package com.intellij.util.concurrency;

public class Semaphore {
  private int myCount;

  public synchronized void down() {
    myCount++;
  }

  public synchronized void up() {
    if (myCount > 0) myCount--;
    notifyAll();
  }

  public synchronized boolean isUp() {
    return myCount == 0;
  }

  public synchronized void waitFor() {
    while (myCount > 0) {
      try {
        wait();
      }
      catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return;
      }
    }
  }

  /** Waits at most timeout ms; true when the count reached zero. */
  public synchronized boolean waitFor(long timeout) {
    long end = System.currentTimeMillis() + timeout;
    while (myCount > 0) {
      long left = end - System.currentTimeMillis();
      if (left <= 0) return false;
      try {
        wait(left);
      }
      catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return myCount == 0;
      }
    }
    return true;
  }
}
