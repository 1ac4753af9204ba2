// Stand-in for the host platform: offers one item a facet of a type in the artifact editor's list of what can be put in
// an artifact, registered as <packaging.sourceItemProvider implementation=".."/>. The stand-in's artifacts keep no
// layout, so every facet of the type is offered.
package com.intellij.openapi.roots.ui.configuration.artifacts.sourceItems;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetTypeId;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementOutputKind;
import com.intellij.packaging.elements.PackagingElementType;
import com.intellij.packaging.ui.ArtifactEditorContext;
import com.intellij.packaging.ui.TreeNodePresentation;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public abstract class FacetBasedPackagingSourceItemsProvider<F extends Facet, E extends PackagingElement<?>> {
  private final FacetTypeId<F> myFacetTypeId;
  private final PackagingElementType<E> myElementType;

  protected FacetBasedPackagingSourceItemsProvider(@NotNull FacetTypeId<F> facetTypeId, @NotNull PackagingElementType<E> elementType) {
    myFacetTypeId = facetTypeId;
    myElementType = elementType;
  }

  /** An item of the list: how it is shown, what it puts in the artifact and what kind of output that is. */
  public static final class SourceItem {
    public final TreeNodePresentation presentation;
    public final PackagingElement<?> element;
    public final PackagingElementOutputKind kind;

    SourceItem(TreeNodePresentation presentation, PackagingElement<?> element, PackagingElementOutputKind kind) {
      this.presentation = presentation;
      this.element = element;
      this.kind = kind;
    }
  }

  @NotNull
  public List<SourceItem> getSourceItems(@NotNull ArtifactEditorContext context) {
    List<SourceItem> items = new ArrayList<>();
    for (Module module : ModuleManager.getInstance(context.getProject()).getModules()) {
      for (F facet : FacetManager.getInstance(module).getFacetsByType(myFacetTypeId)) {
        items.add(new SourceItem(createPresentation(facet), createElement(context, facet), getKindOfProducedElements()));
      }
    }
    return items;
  }

  protected abstract PackagingElementOutputKind getKindOfProducedElements();

  protected abstract TreeNodePresentation createPresentation(F facet);

  protected abstract PackagingElement<?> createElement(ArtifactEditorContext context, F facet);
}
