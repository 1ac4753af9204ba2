/*
 * Creates bean and interceptor virtual files from the parts of a framework path, but only when the
 * facet pointer's type has the EJB facet id. The interceptor type string gives an
 * InterceptorAsVirtualFileImpl, and the three bean type strings give an EjbAsVirtualFileImpl. Any
 * other type, or an unknown or different facet type, gives null.
 */
package com.intellij.javaee.module.view.ejb.editor;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetType;
import com.intellij.facet.pointers.FacetPointer;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.module.components.FrameworkElementAsVirtualFileImpl;
import com.intellij.javaee.module.components.FrameworkElementVirtualFileProvider;

import org.jetbrains.annotations.Nullable;

public class EjbFileProvider extends FrameworkElementVirtualFileProvider{
  @Override
  @Nullable
  public FrameworkElementAsVirtualFileImpl createFileByPath(FacetPointer<? extends Facet> facetPointer, final String type,
                                                            final String elementName) {
    final FacetType<? extends Facet,?> facetType = facetPointer.getFacetType();
    if (facetType == null || !EjbFacet.ID.equals(facetType.getId())){
      return null;
    }
    // The facet-type id check above is what makes this cast hold.
    FacetPointer<EjbFacet> ejbFacetPointer = (FacetPointer<EjbFacet>)facetPointer;
    if (type.equals(InterceptorAsVirtualFileImpl.INTERCEPTOR_TYPE)) {
      return new InterceptorAsVirtualFileImpl(ejbFacetPointer, elementName);
    }

    if (!type.equals(EjbAsVirtualFileImpl.ENTITY_TYPE) &&
        !type.equals(EjbAsVirtualFileImpl.SESSION_TYPE) &&
        !type.equals(EjbAsVirtualFileImpl.MESSAGE_TYPE)){
      return null;
    }
    return new EjbAsVirtualFileImpl(ejbFacetPointer, type, elementName);
  }
}
