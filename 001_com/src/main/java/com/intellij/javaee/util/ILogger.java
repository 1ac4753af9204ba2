package com.intellij.javaee.util;

/**
 * The logging calls shared by the IDE side and a vendor agent: plain messages and exceptions, at debug,
 * info or error level.
 */
public interface ILogger {
  void debug(String message);

  /**
   * The exception itself is logged, with no message of its own.
   */
  void debugEx(Exception e);

  void info(String message);

  void error(String message);

  /**
   * Like debugEx, at error level.
   */
  void errorEx(Exception e);
}
