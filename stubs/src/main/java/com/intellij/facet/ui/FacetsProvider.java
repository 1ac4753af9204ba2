// Stand-in for the host platform: FacetsProvider, the facets of a module as the settings dialog sees them.
package com.intellij.facet.ui;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetTypeId;
import com.intellij.openapi.module.Module;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public interface FacetsProvider extends com.intellij.openapi.roots.ui.configuration.FacetsProvider {
  @NotNull
  <F extends Facet> Collection<F> getFacetsByType(Module module, FacetTypeId<F> type);
}
