// Stand-in for the host platform: PackagingElementResolvingContext, what artifact layouts are resolved against: the
// project, its artifacts, modules and facets (as the settings dialog sees them).
package com.intellij.packaging.elements;

import com.intellij.facet.ui.FacetsProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.configuration.ModulesProvider;
import com.intellij.packaging.artifacts.ArtifactModel;
import org.jetbrains.annotations.NotNull;

public interface PackagingElementResolvingContext {
  @NotNull
  Project getProject();

  @NotNull
  ArtifactModel getArtifactModel();

  @NotNull
  ModulesProvider getModulesProvider();

  @NotNull
  FacetsProvider getFacetsProvider();

  @NotNull
  ManifestFileProvider getManifestFileProvider();
}
