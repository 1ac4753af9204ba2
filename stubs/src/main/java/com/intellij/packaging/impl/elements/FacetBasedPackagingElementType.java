// Stand-in for the host platform: the type of packaging elements made for facets of one type. The host asks which
// facets to take in a dialog (getDialogTitle, getItemText); the stand-in has no dialog and takes every facet of the type.
package com.intellij.packaging.impl.elements;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetTypeId;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementType;
import com.intellij.packaging.ui.ArtifactEditorContext;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public abstract class FacetBasedPackagingElementType<E extends PackagingElement<?>, F extends Facet> extends PackagingElementType<E> {
  private final FacetTypeId<F> myFacetType;

  protected FacetBasedPackagingElementType(@NotNull String id, @NotNull String presentableName, @NotNull FacetTypeId<F> facetType) {
    super(id, presentableName);
    myFacetType = facetType;
  }

  @Override
  public boolean canCreate(@NotNull ArtifactEditorContext context, @NotNull Artifact artifact) {
    return !getFacets(context.getProject()).isEmpty();
  }

  @NotNull
  @Override
  public List<? extends E> chooseAndCreate(@NotNull ArtifactEditorContext context, @NotNull Artifact artifact,
                                           @NotNull CompositePackagingElement<?> parent) {
    List<E> elements = new ArrayList<>();
    for (F facet : getFacets(context.getProject())) {
      elements.add(createElement(context.getProject(), facet));
    }
    return elements;
  }

  @NotNull
  private List<F> getFacets(@NotNull Project project) {
    List<F> facets = new ArrayList<>();
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      facets.addAll(FacetManager.getInstance(module).getFacetsByType(myFacetType));
    }
    return facets;
  }

  protected abstract E createElement(Project project, F facet);

  protected abstract String getDialogTitle();

  protected abstract String getDialogDescription();

  protected abstract String getItemText(F item);
}
