// Stand-in for the host platform: the facets of all modules of a project.
package com.intellij.facet;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class ProjectFacetManager {
  private final Project myProject;

  private ProjectFacetManager(Project project) {
    myProject = project;
  }

  @NotNull
  public static ProjectFacetManager getInstance(@NotNull Project project) {
    // getInstance makes a new manager on every call, unlike the platform, where it is one service
    // per project.
    return new ProjectFacetManager(project);
  }

  @NotNull
  public <F extends Facet> List<F> getFacets(@NotNull FacetTypeId<F> typeId) {
    List<F> result = new ArrayList<>();
    for (Module module : ModuleManager.getInstance(myProject).getModules()) result.addAll(FacetManager.getInstance(module).getFacetsByType(typeId));
    return result;
  }

  public boolean hasFacets(@NotNull FacetTypeId<?> typeId) {
    return !getFacets(typeId).isEmpty();
  }
}
