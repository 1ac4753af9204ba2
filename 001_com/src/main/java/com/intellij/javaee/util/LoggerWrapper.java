/*
 * Passes each ILogger call straight to the IDE Logger held from construction, at the same level,
 * with no formatting or filtering of its own.
 */
package com.intellij.javaee.util;

import com.intellij.openapi.diagnostic.Logger;

/**
 * An {@link ILogger} that writes to the IDE log.
 */
public class LoggerWrapper implements ILogger {
  private final Logger myLogger;

  public LoggerWrapper(Logger logger) {
    myLogger = logger;
  }

  public void debug(String message) {
    myLogger.debug(message);
  }

  /**
   * The exception goes to the logger whole, with no message text added.
   */
  public void debugEx(Exception e) {
    myLogger.debug(e);
  }

  public void info(String message) {
    myLogger.info(message);
  }

  public void error(String message) {
    myLogger.error(message);
  }

  public void errorEx(Exception e) {
    myLogger.error(e);
  }
}
