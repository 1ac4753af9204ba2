/*
 * Keeps config-file metadata in a shared registry made by ConfigFileFactory, and also groups the
 * entries registered through the two-argument registerMetaData by the AppServerIntegration that
 * supplied them. Lookups by id and the full array come from the shared registry, while
 * per-integration lookups come from the map.
 */
package com.intellij.j2ee.appServerIntegrations.impl;

import com.intellij.javaee.appServerIntegrations.AppServerDescriptorsMetaDataRegistry;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.openapi.util.MultiValuesMap;
import com.intellij.util.descriptors.ConfigFileFactory;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileMetaDataRegistry;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AppServerDescriptorsMetaDataRegistryImpl implements AppServerDescriptorsMetaDataRegistry {
  /**
   * Holds every registered metadata entry, from both registerMetaData overloads, and answers
   * getMetaData() and findMetaData.
   */
  private final ConfigFileMetaDataRegistry myRegistry = ConfigFileFactory.getInstance().createMetaDataRegistry();
  /**
   * Records, for each integration, only the metadata passed through the two-argument
   * registerMetaData, so entries added with the varargs overload never appear in
   * getMetaData(integration).
   */
  private final MultiValuesMap<AppServerIntegration, ConfigFileMetaData> myIntegrate2MetaData = new MultiValuesMap<AppServerIntegration, ConfigFileMetaData>();

  /**
   * Writes the entry into both stores, so it becomes visible both under its integration and in the
   * shared registry.
   */
  public void registerMetaData(AppServerIntegration appServerIntegration, ConfigFileMetaData metaData) {
    myIntegrate2MetaData.put(appServerIntegration, metaData);
    myRegistry.registerMetaData(metaData);
  }

  @NotNull
  public Collection<ConfigFileMetaData> getMetaData(AppServerIntegration appServerIntegration) {
    // The map yields null for an integration with nothing registered, which becomes an empty list
    // here. Otherwise callers get a read-only view rather than the map's own collection.
    final Collection<ConfigFileMetaData> metaDatas = myIntegrate2MetaData.get(appServerIntegration);
    return metaDatas != null ? Collections.unmodifiableCollection(metaDatas) : Collections.<ConfigFileMetaData>emptyList();
  }

  /**
   * Registers into the shared registry only, with no integration attached.
   */
  public void registerMetaData(@NotNull ConfigFileMetaData... metaData) {
    myRegistry.registerMetaData(metaData);
  }

  @NotNull
  public ConfigFileMetaData[] getMetaData() {
    return myRegistry.getMetaData();
  }

  @Nullable
  public ConfigFileMetaData findMetaData(@NonNls @NotNull final String id) {
    return myRegistry.findMetaData(id);
  }
}
