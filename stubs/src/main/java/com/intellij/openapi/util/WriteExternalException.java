// Stand-in for the host platform: thrown when settings cannot be written.
package com.intellij.openapi.util;

public class WriteExternalException extends RuntimeException {
  public WriteExternalException() {
  }

  public WriteExternalException(String s) {
    super(s);
  }

  public WriteExternalException(String message, Throwable cause) {
    super(message, cause);
  }
}
