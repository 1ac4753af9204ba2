package com.intellij.javaee.facet;

import com.intellij.facet.FacetConfiguration;
import com.intellij.util.descriptors.ConfigFileInfoSet;
import org.jetbrains.annotations.NotNull;

/**
 * The configuration of a Java EE facet: above all, where its deployment descriptors are.
 */
public interface JavaeeFacetConfiguration extends FacetConfiguration {
  /**
   * The facet's descriptor entries; never null.
   */
  @NotNull
  ConfigFileInfoSet getDescriptorsConfiguration();
}
