// Stand-in for the host platform: PagedFileStorage, here only its lock context.
package com.intellij.util.io;

public class PagedFileStorage {
  /** Groups storages that share one lock. */
  public static class StorageLockContext {
    private final boolean myCheckThreadAccess;

    public StorageLockContext(boolean checkThreadAccess) { myCheckThreadAccess = checkThreadAccess; }

    public boolean isCheckThreadAccess() { return myCheckThreadAccess; }
  }
}
