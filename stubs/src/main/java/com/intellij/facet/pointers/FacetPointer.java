// Stand-in for the host platform: a lasting reference to a facet by module and facet name.
package com.intellij.facet.pointers;

import com.intellij.facet.Facet;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FacetPointer<F extends Facet> {
  /** The facet, or null when it no longer exists. */
  @Nullable
  F getFacet();

  @NotNull
  Project getProject();

  @NotNull
  String getModuleName();

  @NotNull
  String getFacetName();

  /** "module/facetType/facetName". */
  @NotNull
  String getId();

  /** The type of the facet, or null when the facet no longer exists. */
  @Nullable
  default com.intellij.facet.FacetType getFacetType() {
    F facet = getFacet();
    return facet == null ? null : facet.getType();
  }
}
