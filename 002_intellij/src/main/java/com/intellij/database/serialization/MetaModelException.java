/*
 * Illegal-state exception raised with a message, optionally wrapping the cause that triggered it.
 */
package com.intellij.database.serialization;

class MetaModelException extends IllegalStateException {
  public MetaModelException(String s) {
    super(s);
  }

  public MetaModelException(String message, Throwable cause) {
    super(message, cause);
  }
}
