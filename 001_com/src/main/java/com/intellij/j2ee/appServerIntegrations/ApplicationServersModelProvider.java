/*
 * Exposes an ApplicationServersManager modifiable model through a single getter.
 */
package com.intellij.j2ee.appServerIntegrations;

import com.intellij.javaee.serverInstances.ApplicationServersManager;

public interface ApplicationServersModelProvider {
  ApplicationServersManager.ApplicationServersManagerModifiableModel getApplicationServersModel();
}
