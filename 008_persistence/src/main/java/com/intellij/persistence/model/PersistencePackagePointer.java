package com.intellij.persistence.model;

import com.intellij.facet.pointers.FacetPointer;
import com.intellij.persistence.facet.PersistenceFacet;

import org.jetbrains.annotations.Nullable;

/**
 * Refers to a persistence unit by facet and unit name, so it survives model rebuilds.
 */
public interface PersistencePackagePointer {
  /**
   * Null when the facet has no unit of that name any more.
   */
  @Nullable
  PersistencePackage findElement();

  @Nullable
  PersistenceFacet getPersistenceFacet();

  /**
   * Refers to the facet itself, which is resolved separately from the unit.
   */
  FacetPointer getFacetPointer();

  String getElementName();
}
