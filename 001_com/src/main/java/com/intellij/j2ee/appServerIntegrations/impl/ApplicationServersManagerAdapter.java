/*
 * Implements the server-list listener so that each of its three events, added, removed or renamed,
 * funnels into one overridable serversListChanged hook. Subclasses can override only that hook to
 * react to any change.
 */
package com.intellij.j2ee.appServerIntegrations.impl;

import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.serverInstances.ApplicationServersManagerListener;

import org.jetbrains.annotations.NotNull;

public class ApplicationServersManagerAdapter implements ApplicationServersManagerListener {
  public void serverAdded(@NotNull final ApplicationServer server) {
    serversListChanged();
  }

  public void serverRemoved(@NotNull final ApplicationServer server) {
    serversListChanged();
  }

  public void serverRenamed(@NotNull final ApplicationServer server) {
    serversListChanged();
  }

  /**
   * Does nothing by default. Overriding it covers all three events, while overriding a single
   * event method skips the hook for that event unless it is called.
   */
  protected void serversListChanged() {
  }
}
