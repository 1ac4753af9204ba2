// Stand-in for the host platform: what a facet's settings editor works on (the facet, its module and project).
package com.intellij.facet.ui;

import com.intellij.facet.Facet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public interface FacetEditorContext {
  @NotNull
  Project getProject();

  @NotNull
  Facet getFacet();

  @NotNull
  Module getModule();

  boolean isNewFacet();

  /** The module's roots as the settings dialog edits them. */
  @NotNull
  default com.intellij.openapi.roots.ModifiableRootModel getRootModel() {
    return new com.intellij.openapi.roots.ModifiableRootModel(getModule());
  }

  /** The facets of the modules, as configured. */
  @NotNull
  default FacetsProvider getFacetsProvider() {
    return new FacetsProvider() {
      @NotNull
      @Override
      public <F extends Facet> java.util.Collection<F> getFacetsByType(Module module, com.intellij.facet.FacetTypeId<F> type) {
        return com.intellij.facet.FacetManager.getInstance(module).getFacetsByType(type);
      }
    };
  }
}
