package com.intellij.database.introspection;

import org.jetbrains.dekaf.exceptions.DBException;

/**
 * A failure of introspection itself (unexpected catalog contents and the like) rather than of a query.
 */
public class DBIntrospectionException extends DBException {
  public DBIntrospectionException(String message) {
    super(message, null);
  }

  /**
   * Keeps the underlying failure as the cause; the first form has none.
   */
  public DBIntrospectionException(String message, Throwable cause) {
    super(message, cause, null);
  }
}
