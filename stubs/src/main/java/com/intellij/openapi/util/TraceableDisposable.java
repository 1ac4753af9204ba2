// Stand-in for the host platform: TraceableDisposable (com.intellij.openapi.util), remembers where a disposable was made and killed.
package com.intellij.openapi.util;

import org.jetbrains.annotations.Nullable;

public class TraceableDisposable {
  private final Throwable myCreateTrace;
  private Throwable myKillTrace;

  public TraceableDisposable(boolean debug) {
    myCreateTrace = debug ? new Throwable("created") : null;
  }

  public void kill(@Nullable String msg) {
    myKillTrace = new Throwable(msg == null ? "killed" : msg);
  }

  /** Throws an error that tells where the object was made and disposed. */
  public void throwDisposalError(String msg) throws RuntimeException {
    RuntimeException error = new RuntimeException(msg, myKillTrace);
    if (myCreateTrace != null) error.addSuppressed(myCreateTrace);
    throw error;
  }
}
