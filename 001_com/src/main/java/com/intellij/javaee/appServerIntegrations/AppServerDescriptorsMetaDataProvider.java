package com.intellij.javaee.appServerIntegrations;

import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileMetaDataProvider;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

/**
 * The descriptors of a facet kind, with those that belong to each application server.
 */
public interface AppServerDescriptorsMetaDataProvider extends ConfigFileMetaDataProvider {
  /**
   * The descriptors the given integration adds for this facet kind; empty, never null, when it
   * adds none.
   */
  @NotNull
  Collection<ConfigFileMetaData> getMetaData(AppServerIntegration appServerIntegration);
}
