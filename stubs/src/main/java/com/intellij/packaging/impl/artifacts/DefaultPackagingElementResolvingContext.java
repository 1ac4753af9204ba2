// Stand-in for the host platform: the resolving context of a project as it is saved (its artifacts, modules, facets).
package com.intellij.packaging.impl.artifacts;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetTypeId;
import com.intellij.facet.ui.FacetsProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.configuration.ModulesProvider;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.artifacts.ArtifactModel;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public class DefaultPackagingElementResolvingContext implements PackagingElementResolvingContext {
  private final Project myProject;

  public DefaultPackagingElementResolvingContext(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public ArtifactModel getArtifactModel() {
    return ArtifactManager.getInstance(myProject);
  }

  @NotNull
  public ModulesProvider getModulesProvider() {
    return new ModulesProvider() {
      @NotNull
      public Module[] getModules() {
        return ModuleManager.getInstance(myProject).getModules();
      }

      @NotNull
      public com.intellij.openapi.roots.ModuleRootModel getRootModel(@NotNull Module module) {
        return new com.intellij.openapi.roots.ModifiableRootModel(module);
      }
    };
  }

  @NotNull
  public FacetsProvider getFacetsProvider() {
    return new FacetsProvider() {
      @NotNull
      public <F extends Facet> Collection<F> getFacetsByType(Module module, FacetTypeId<F> type) {
        return FacetManager.getInstance(module).getFacetsByType(type);
      }
    };
  }

  @NotNull
  public com.intellij.packaging.elements.ManifestFileProvider getManifestFileProvider() {
    return new com.intellij.packaging.elements.ManifestFileProvider();
  }
}
