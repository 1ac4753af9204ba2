package com.intellij.javaee.run.configuration;

import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.javaee.J2EEBundle;

import java.io.File;

/**
 * Checks of run configuration settings.
 */
public class CheckUtil {
  /**
   * Only static checks, so there are no instances.
   */
  private CheckUtil() {
  }

  /** Fails when the path names no file (or no directory, when one is asked for). */
  public static void checkExists(String description, String path, boolean directory) throws RuntimeConfigurationError {
    File file = new File(path);
    // When directory is false, any existing path passes, whether file or directory.
    if (!file.exists() || directory && !file.isDirectory()) {
      throw new RuntimeConfigurationError(J2EEBundle.message("exception.text.0.does.not.exist", description, path));
    }
  }
}
