// Stand-in for the host platform: a diff request could not be produced.
package com.intellij.diff.chains;

public class DiffRequestProducerException extends Exception {
  public DiffRequestProducerException(String message) {
    super(message);
  }

  public DiffRequestProducerException(Throwable cause) {
    super(cause);
  }

  public DiffRequestProducerException(String message, Throwable cause) {
    super(message, cause);
  }
}
