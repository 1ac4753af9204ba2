// Stand-in for the host platform: what packaging elements are resolved against when an artifact is built: the project,
// its artifacts, modules and facets (by default as saved; the settings dialog hands in the ones being edited).
package com.intellij.packaging.elements;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetTypeId;
import com.intellij.facet.ui.FacetsProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootModel;
import com.intellij.openapi.roots.ui.configuration.ModulesProvider;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.artifacts.ArtifactModel;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public interface PackagingElementResolvingContext {
  @NotNull
  Project getProject();

  @NotNull
  default ArtifactModel getArtifactModel() {
    return ArtifactManager.getInstance(getProject());
  }

  @NotNull
  default ModulesProvider getModulesProvider() {
    return new ModulesProvider() {
      @NotNull
      public Module[] getModules() {
        return ModuleManager.getInstance(getProject()).getModules();
      }

      @NotNull
      public ModuleRootModel getRootModel(@NotNull Module module) {
        return new ModifiableRootModel(module);
      }
    };
  }

  @NotNull
  default FacetsProvider getFacetsProvider() {
    return new FacetsProvider() {
      @NotNull
      public <F extends Facet> Collection<F> getFacetsByType(Module module, FacetTypeId<F> type) {
        return FacetManager.getInstance(module).getFacetsByType(type);
      }
    };
  }

  @NotNull
  default ManifestFileProvider getManifestFileProvider() {
    return new ManifestFileProvider();
  }
}
