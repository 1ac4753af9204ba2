package com.intellij.database.script;

/**
 * A statement of a script that does not fit in the buffer the script reader may use. Unchecked,
 * because it comes out of the reader's statement iterator.
 */
public class TooLongStatementException extends RuntimeException {
  /**
   * Only a message is carried, with no cause.
   */
  public TooLongStatementException(String message) {
    super(message);
  }
}
