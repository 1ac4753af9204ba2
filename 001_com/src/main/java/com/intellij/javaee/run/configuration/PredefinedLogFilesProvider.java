package com.intellij.javaee.run.configuration;

import com.intellij.execution.configurations.LogFileOptions;
import com.intellij.execution.configurations.PredefinedLogFile;
import org.jetbrains.annotations.Nullable;

/**
 * A server model whose server writes log files that a run configuration offers by id.
 */
public interface PredefinedLogFilesProvider {
  PredefinedLogFile[] getPredefinedLogFiles();

  /**
   * Null when this model can give no options for that predefined log file.
   */
  @Nullable
  LogFileOptions getOptionsForPredefinedLogFile(PredefinedLogFile file);
}
