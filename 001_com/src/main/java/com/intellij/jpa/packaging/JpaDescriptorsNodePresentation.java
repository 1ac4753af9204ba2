package com.intellij.jpa.packaging;

import com.intellij.facet.pointers.FacetPointer;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.packaging.ui.TreeNodePresentation;
import org.jetbrains.annotations.Nullable;

/**
 * Shows a JPA descriptors element (or source item) by the module of its facet; an element not yet loaded has no facet.
 */
public class JpaDescriptorsNodePresentation extends TreeNodePresentation {
  @Nullable private final FacetPointer<JpaFacet> myFacetPointer;

  public JpaDescriptorsNodePresentation(@Nullable FacetPointer<JpaFacet> facetPointer) {
    myFacetPointer = facetPointer;
  }

  @Override
  public String getPresentableName() {
    String name = JpaDescriptorsPackagingElementType.getInstance().getPresentableName();
    // Without a facet pointer only the element type's name shows. With one, the module is
    // appended: for module app, "<type name> of 'app'".
    return myFacetPointer == null ? name : name + " of '" + myFacetPointer.getModuleName() + "'";
  }
}
