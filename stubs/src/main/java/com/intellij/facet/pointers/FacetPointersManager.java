// Stand-in for the host platform: makes facet pointers; a pointer's id is "moduleName/facetTypeId/facetName".
package com.intellij.facet.pointers;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeRegistry;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FacetPointersManager {
  private final Project myProject;

  private FacetPointersManager(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static FacetPointersManager getInstance(@NotNull Project project) {
    // A new manager comes back on every call, unlike the platform, where it is one service per
    // project.
    return new FacetPointersManager(project);
  }

  @NotNull
  public <F extends Facet> FacetPointer<F> create(@NotNull F facet) {
    return new FacetPointerImpl<>(myProject, constructId(facet));
  }

  @NotNull
  public <F extends Facet> FacetPointer<F> create(@NotNull String id) {
    return new FacetPointerImpl<>(myProject, id);
  }

  @NotNull
  public static String constructId(@NotNull Facet facet) {
    return constructId(facet.getModule().getName(), facet.getType().getStringId(), facet.getName());
  }

  @NotNull
  public static String constructId(@NotNull String moduleName, @NotNull String facetTypeId, @NotNull String facetName) {
    return moduleName + "/" + facetTypeId + "/" + facetName;
  }

  @NotNull
  public static String getModuleName(@NotNull String facetPointerId) {
    int i = facetPointerId.indexOf('/');
    return i < 0 ? facetPointerId : facetPointerId.substring(0, i);
  }

  @NotNull
  public static String getFacetType(@NotNull String facetPointerId) {
    int i = facetPointerId.indexOf('/');
    int j = facetPointerId.indexOf('/', i + 1);
    return i < 0 || j < 0 ? "" : facetPointerId.substring(i + 1, j);
  }

  @NotNull
  public static String getFacetName(@NotNull String facetPointerId) {
    int i = facetPointerId.indexOf('/');
    int j = facetPointerId.indexOf('/', i + 1);
    return i < 0 || j < 0 ? facetPointerId : facetPointerId.substring(j + 1);
  }

  private static final class FacetPointerImpl<F extends Facet> implements FacetPointer<F> {
    private final Project myProject;
    private final String myId;

    FacetPointerImpl(Project project, String id) {
      myProject = project;
      myId = id;
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public F getFacet() {
      String moduleName = getModuleName();
      for (Module module : ModuleManager.getInstance(myProject).getModules()) {
        if (!module.getName().equals(moduleName)) continue;
        for (Facet facet : FacetManager.getInstance(module).getAllFacets()) {
          if (facet.getType().getStringId().equals(FacetPointersManager.getFacetType(myId)) && facet.getName().equals(getFacetName())) return (F)facet;
        }
      }
      return null;
    }

    @NotNull
    @Override
    public Project getProject() {
      return myProject;
    }

    @NotNull
    @Override
    public String getModuleName() {
      return FacetPointersManager.getModuleName(myId);
    }

    @NotNull
    @Override
    public String getFacetName() {
      return FacetPointersManager.getFacetName(myId);
    }

    @NotNull
    @Override
    public String getId() {
      return myId;
    }

    @Nullable
    public FacetType getFacetType() {
      return FacetTypeRegistry.getInstance().findFacetType(FacetPointersManager.getFacetType(myId));
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof FacetPointerImpl && ((FacetPointerImpl<?>)o).myId.equals(myId) && ((FacetPointerImpl<?>)o).myProject == myProject;
    }

    @Override
    public int hashCode() {
      return myId.hashCode();
    }

    @Override
    public String toString() {
      return myId;
    }
  }
}
