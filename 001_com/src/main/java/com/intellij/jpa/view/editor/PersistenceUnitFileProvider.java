/*
 * Creates persistence unit virtual files on demand for the framework virtual file system. It
 * returns null unless the pointed-to facet is a PersistenceFacet and the requested type equals
 * PersistencePackageAsVirtualFileImpl.PERSISTENCE_UNIT_TYPE.
 */
package com.intellij.jpa.view.editor;

import com.intellij.facet.Facet;
import com.intellij.facet.pointers.FacetPointer;
import com.intellij.javaee.module.components.FrameworkElementAsVirtualFileImpl;
import com.intellij.javaee.module.components.FrameworkElementVirtualFileProvider;
import com.intellij.persistence.facet.PersistenceFacet;

public class PersistenceUnitFileProvider extends FrameworkElementVirtualFileProvider {
  public FrameworkElementAsVirtualFileImpl createFileByPath(final FacetPointer<? extends Facet> facetPointer,
                                                            final String type,
                                                            final String name) {
    // A pointer whose facet is null also fails this instanceof test and yields null.
    if (!(facetPointer.getFacet() instanceof PersistenceFacet)) {
      return null;
    }
    else if (!type.equals(PersistencePackageAsVirtualFileImpl.PERSISTENCE_UNIT_TYPE)) {
      return null;
    }
    return new PersistencePackageAsVirtualFileImpl(facetPointer, name);
  }
}
