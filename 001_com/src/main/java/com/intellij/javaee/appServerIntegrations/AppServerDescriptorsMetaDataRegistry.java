package com.intellij.javaee.appServerIntegrations;

import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileMetaDataRegistry;

/**
 * Where application server integrations register their vendor descriptors for a facet kind.
 */
public interface AppServerDescriptorsMetaDataRegistry extends AppServerDescriptorsMetaDataProvider, ConfigFileMetaDataRegistry {
  /**
   * Registers a vendor descriptor of this facet kind under the given server integration.
   */
  void registerMetaData(AppServerIntegration appServerIntegration, ConfigFileMetaData metaData);
}
