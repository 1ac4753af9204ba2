/*
 * Offers JPA facets as source items in the artifact editor. For a facet it builds a
 * JpaDescriptorsPackagingElement and the same node presentation that the element uses. getFacet
 * maps an element back to its facet.
 */
package com.intellij.jpa.packaging;

import com.intellij.facet.pointers.FacetPointersManager;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.openapi.roots.ui.configuration.artifacts.sourceItems.FacetBasedPackagingSourceItemsProvider;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementOutputKind;
import com.intellij.packaging.ui.ArtifactEditorContext;
import com.intellij.packaging.ui.TreeNodePresentation;

public class JpaDescriptorsSourceItemsProvider
  extends FacetBasedPackagingSourceItemsProvider<JpaFacet, JpaDescriptorsPackagingElement> {

  public JpaDescriptorsSourceItemsProvider() {
    super(JpaFacet.ID, JpaDescriptorsPackagingElementType.getInstance());
  }

  /**
   * Matches the output kind that JpaDescriptorsPackagingElement reports for itself.
   */
  protected PackagingElementOutputKind getKindOfProducedElements() {
    return PackagingElementOutputKind.DIRECTORIES_WITH_CLASSES;
  }

  protected TreeNodePresentation createPresentation(JpaFacet facet) {
    // No context is passed here, so the pointer manager is taken from the project of the facet's
    // module.
    return new JpaDescriptorsNodePresentation(FacetPointersManager.getInstance(facet.getModule().getProject()).create(facet));
  }

  protected PackagingElement<?> createElement(ArtifactEditorContext context, JpaFacet facet) {
    return new JpaDescriptorsPackagingElement(context.getProject(), facet);
  }

  /**
   * Null when the element's pointer is null or does not resolve.
   */
  protected JpaFacet getFacet(JpaDescriptorsPackagingElement packagingElement) {
    return packagingElement.getFacet();
  }

}
