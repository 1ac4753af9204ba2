// Stand-in for the host platform: thrown when stored settings cannot be read.
package com.intellij.openapi.util;

public class InvalidDataException extends Exception {
  public InvalidDataException() {
  }

  public InvalidDataException(String s) {
    super(s);
  }

  public InvalidDataException(String message, Throwable cause) {
    super(message, cause);
  }

  public InvalidDataException(Throwable cause) {
    super(cause);
  }
}
