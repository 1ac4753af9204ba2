// Stand-in for the host platform: CannotConvertException, a project file that can't be converted.
package com.intellij.conversion;

public class CannotConvertException extends Exception {
  public CannotConvertException(String message) {
    super(message);
  }

  public CannotConvertException(String message, Throwable cause) {
    super(message, cause);
  }
}
