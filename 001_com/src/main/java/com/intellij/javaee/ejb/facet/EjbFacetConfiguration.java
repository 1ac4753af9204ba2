package com.intellij.javaee.ejb.facet;

import com.intellij.javaee.facet.JavaeeFacetConfiguration;

/**
 * The configuration of an EJB facet: its descriptors and the source roots of its beans.
 */
public interface EjbFacetConfiguration extends JavaeeFacetConfiguration {
}
