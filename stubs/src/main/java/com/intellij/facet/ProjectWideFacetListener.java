// Stand-in for the host platform: hears about facets of any module of a project.
package com.intellij.facet;

public interface ProjectWideFacetListener<F extends Facet> {
  void facetAdded(F facet);

  void facetRemoved(F facet);

  void facetConfigurationChanged(F facet);

  void beforeFacetRemoved(F facet);
}
