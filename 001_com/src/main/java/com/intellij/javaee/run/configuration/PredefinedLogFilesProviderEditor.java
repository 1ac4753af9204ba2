package com.intellij.javaee.run.configuration;

/**
 * A server settings editor whose settings change the log files offered.
 */
public interface PredefinedLogFilesProviderEditor {
  /**
   * The listener is called when this editor's settings change the offered log files.
   */
  void addListener(PredefinedLogFilesListener listener);
}
