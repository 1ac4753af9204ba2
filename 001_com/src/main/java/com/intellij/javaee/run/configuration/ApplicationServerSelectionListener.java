package com.intellij.javaee.run.configuration;

import com.intellij.javaee.appServerIntegrations.ApplicationServer;

/**
 * A server settings editor told which application server the configuration editor selected.
 */
public interface ApplicationServerSelectionListener {
  /**
   * Called on the editor's combo box action events; the server is null when nothing is selected.
   */
  void serverSelected(ApplicationServer server);
}
