package com.intellij.javaee.run.configuration;

import com.intellij.diagnostic.logging.LogConsole;

/**
 * Lets a server customize its log console.
 */
public interface LogCustomizer {
  /**
   * Called with the console created for the server log so its display can be adjusted.
   */
  void customizeLogConsole(LogConsole console);
}
