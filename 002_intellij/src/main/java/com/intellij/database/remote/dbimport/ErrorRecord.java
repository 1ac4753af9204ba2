package com.intellij.database.remote.dbimport;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

/**
 * A record an import could not take, with the reason. Records order by line, so an error file lists
 * them in input order.
 */
public class ErrorRecord implements Comparable<ErrorRecord>, Serializable {
  private final long myLine;
  private final String myMessage;

  public ErrorRecord(long line, @NotNull String message) {
    myLine = line;
    myMessage = message;
  }

  public ErrorRecord(@NotNull Exception e, long line) {
    this(line, "line " + (line + 1) + ": " + describe(e));
  }

  /**
   * The 0-based line of the record in the input.
   */
  public long getLine() {
    return myLine;
  }

  @NotNull
  public String getMessage() {
    return myMessage;
  }

  @NotNull
  protected static String describe(@NotNull Exception e) {
    String message = e.getMessage();
    // An exception without a message is named by its class, so the text is never empty.
    return message == null || message.isEmpty() ? e.getClass().getSimpleName() : message;
  }

  @Override
  public int compareTo(@NotNull ErrorRecord o) {
    // Only the line counts: two errors on one line compare equal.
    return Long.compare(myLine, o.myLine);
  }

  @Override
  public String toString() {
    return myMessage;
  }
}
