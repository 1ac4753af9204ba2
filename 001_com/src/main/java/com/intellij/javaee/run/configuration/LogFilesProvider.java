package com.intellij.javaee.run.configuration;

import com.intellij.execution.configurations.LogFileOptions;

import java.util.List;

/**
 * A server model that names further log files of its server.
 */
public interface LogFilesProvider {
  /**
   * Options of each further log file the server writes.
   */
  List<LogFileOptions> getLogFiles();
}
