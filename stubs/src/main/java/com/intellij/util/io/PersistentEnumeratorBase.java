// Stand-in for the host platform: PersistentEnumeratorBase, here only its "storage is corrupted" exception.
package com.intellij.util.io;

import java.io.IOException;

public class PersistentEnumeratorBase {
  public static class CorruptedException extends IOException {
    public CorruptedException(String message) { super(message); }
  }
}
