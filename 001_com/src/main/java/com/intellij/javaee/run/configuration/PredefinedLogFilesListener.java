package com.intellij.javaee.run.configuration;

/**
 * Told when the log files a server settings editor offers changed.
 */
public interface PredefinedLogFilesListener {
  /**
   * The model passed is the one whose offered log files changed.
   */
  void predefinedLogFilesChanged(CommonModel commonModel);
}
