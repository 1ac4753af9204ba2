package com.intellij.javaee.appServerIntegrations;

import org.jetbrains.annotations.Nullable;

/**
 * How an integration describes server installations: the data it keeps, their editor, and the libraries and name it
 * finds from them.
 */
public interface ApplicationServerHelper {
  /**
   * Throws when the data don't lead to the server's jars, e.g. a wrong home directory.
   */
  ApplicationServerInfo getApplicationServerInfo(ApplicationServerPersistentData persistentData) throws CantFindApplicationServerJarsException;

  /**
   * Null when the integration keeps no data about an installation.
   */
  @Nullable
  ApplicationServerPersistentData createPersistentDataEmptyInstance();

  @Nullable
  ApplicationServerPersistentDataEditor createConfigurable();
}
