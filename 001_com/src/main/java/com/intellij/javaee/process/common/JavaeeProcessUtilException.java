package com.intellij.javaee.process.common;

/**
 * A failure of the process protocol: a document that can't be read or written, or a method call that can't be
 * made on the target.
 */
public class JavaeeProcessUtilException extends Exception {
  public JavaeeProcessUtilException(String message) {
    super(message);
  }

  /**
   * Wraps a parser, transformer or I/O failure; the message is the cause's string form.
   */
  public JavaeeProcessUtilException(Throwable cause) {
    super(cause);
  }

  public JavaeeProcessUtilException(String message, Throwable cause) {
    super(message, cause);
  }
}
