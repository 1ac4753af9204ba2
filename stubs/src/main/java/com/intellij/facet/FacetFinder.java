// Stand-in for the host platform: finds the facet of a file: a facet whose own roots (descriptors) contain the file, else the
// facet of the type in the file's module.
package com.intellij.facet;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

public class FacetFinder {
  private static final SimpleModificationTracker ourTracker = new SimpleModificationTracker();
  private final Project myProject;

  private FacetFinder(Project project) {
    myProject = project;
  }

  @NotNull
  public static FacetFinder getInstance(@NotNull Project project) {
    return new FacetFinder(project);
  }

  @Nullable
  public <F extends Facet> F findFacet(@Nullable VirtualFile file, @NotNull FacetTypeId<F> type) {
    if (file == null) return null;
    Module module = ModuleUtilCore.findModuleForFile(file, myProject);
    if (module == null) return null;
    Collection<F> facets = FacetManager.getInstance(module).getFacetsByType(type);
    for (F facet : facets) {
      if (facet instanceof FacetRootsProvider) {
        for (VirtualFile root : ((FacetRootsProvider)facet).getFacetRoots()) {
          if (root.equals(file) || root.isDirectory() && file.getPath().startsWith(root.getPath() + "/")) return facet;
        }
      }
    }
    return facets.isEmpty() ? null : facets.iterator().next();
  }

  @NotNull
  public <F extends Facet> ModificationTracker getAllFacetsOfTypeModificationTracker(@NotNull FacetTypeId<F> type) {
    // Never incremented here, unlike the host's tracker, which changes with the facets of the
    // type.
    return ourTracker;
  }
}
