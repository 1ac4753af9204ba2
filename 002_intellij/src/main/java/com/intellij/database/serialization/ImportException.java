package com.intellij.database.serialization;

/**
 * A model file that cannot be read back: a wrong root node, an unknown RDBMS, a bad id or a node
 * whose parent is missing. Unchecked, so it passes through model modify callbacks without being
 * declared.
 */
public class ImportException extends RuntimeException {
  public ImportException(String message) {
    super(message);
  }

  /**
   * Keeps the underlying failure as the cause, so its stack trace is not lost when the exception
   * is reported.
   */
  public ImportException(String message, Throwable cause) {
    super(message, cause);
  }
}
