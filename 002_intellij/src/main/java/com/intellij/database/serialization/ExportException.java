/*
 * Unchecked exception that carries a message with its underlying cause.
 */
package com.intellij.database.serialization;

public class ExportException extends RuntimeException {
  public ExportException(String message, Throwable cause) {
    super(message, cause);
  }
}
