package com.intellij.persistence.extensions;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies persistence units a facet has besides those of its descriptors (e.g. units configured in
 * Spring contexts).
 */
public interface PersistencePackagesProvider {
  /**
   * Implementations register under this id in plugin descriptors.
   */
  ExtensionPointName<PersistencePackagesProvider> EP_NAME = ExtensionPointName.create("com.intellij.persistence.persistencePackagesProvider");

  /**
   * Returns an empty list, never null, when the facet has no such units.
   */
  @NotNull
  List<PersistencePackage> getPersistencePackages(PersistenceFacet facet);
}
