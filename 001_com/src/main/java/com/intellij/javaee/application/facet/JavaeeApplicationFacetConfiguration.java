package com.intellij.javaee.application.facet;

import com.intellij.javaee.facet.JavaeeFacetConfiguration;

/**
 * The configuration of an enterprise application facet (its descriptors).
 */
public interface JavaeeApplicationFacetConfiguration extends JavaeeFacetConfiguration {
}
