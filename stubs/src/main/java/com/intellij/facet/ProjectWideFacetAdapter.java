// Stand-in for the host platform: a project-wide facet listener that ignores what it isn't told to handle.
package com.intellij.facet;

public abstract class ProjectWideFacetAdapter<F extends Facet> implements ProjectWideFacetListener<F> {
  @Override
  public void facetAdded(F facet) {
  }

  @Override
  public void facetRemoved(F facet) {
  }

  @Override
  public void facetConfigurationChanged(F facet) {
  }

  @Override
  public void beforeFacetRemoved(F facet) {
  }
}
