package com.intellij.javaee.serverInstances;

import com.intellij.javaee.appServerIntegrations.ApplicationServer;

import java.util.EventListener;

/**
 * Told when registered application servers are added, renamed or removed.
 */
public interface ApplicationServersManagerListener extends EventListener {
  /**
   * Called with each server added to the registered list.
   */
  void serverAdded(ApplicationServer server);

  /**
   * Called with each server removed from it.
   */
  void serverRemoved(ApplicationServer server);

  /**
   * Called with the server whose name changed.
   */
  void serverRenamed(ApplicationServer server);
}
