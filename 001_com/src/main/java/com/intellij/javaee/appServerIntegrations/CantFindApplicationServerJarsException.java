package com.intellij.javaee.appServerIntegrations;

/**
 * The installation data don't lead to the server's jars (e.g. a wrong home directory).
 */
public class CantFindApplicationServerJarsException extends Exception {
  public CantFindApplicationServerJarsException(String message) {
    super(message);
  }

  /**
   * Keeps the failure that made the jars unreachable as the cause.
   */
  public CantFindApplicationServerJarsException(String message, Throwable cause) {
    super(message, cause);
  }
}
