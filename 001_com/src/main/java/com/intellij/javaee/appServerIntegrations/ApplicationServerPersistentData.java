package com.intellij.javaee.appServerIntegrations;

import com.intellij.openapi.util.JDOMExternalizable;

/**
 * What an integration keeps about one server installation (e.g. its home directory), stored with the server.
 */
public interface ApplicationServerPersistentData extends JDOMExternalizable {
}
