package com.intellij.jpa.facet;

import com.intellij.facet.FacetConfiguration;
import com.intellij.util.descriptors.ConfigFileInfoSet;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * What a JPA facet keeps: its descriptors (persistence.xml, orm.xml), the data source of each
 * persistence unit and the JPA implementation to assume when a unit names none.
 */
public interface JpaFacetConfiguration extends FacetConfiguration {
  ConfigFileInfoSet getDescriptorsConfiguration();

  /**
   * Unit name to data source id; the live map.
   */
  Map<String, String> getUnitToDataSourceMap();

  /**
   * Null when no default provider is set.
   */
  @Nullable
  String getDefaultJPAProviderName();

  void setDefaultJPAProviderName(@Nullable String providerName);
}
