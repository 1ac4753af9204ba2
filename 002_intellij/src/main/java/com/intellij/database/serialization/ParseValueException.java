/*
 * Checked exception for a value that could not be parsed; the cause-only constructor reuses the
 * cause's message as its own.
 */
package com.intellij.database.serialization;

final class ParseValueException extends Exception {
  ParseValueException(String message, Throwable cause) {
    super(message, cause);
  }

  ParseValueException(String message) {
    super(message);
  }

  public ParseValueException(Throwable cause) {
    super(cause.getMessage(), cause);
  }
}
