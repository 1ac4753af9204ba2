package com.intellij.persistence.model.manipulators;

import com.intellij.persistence.facet.PersistenceFacet;

/**
 * Edits a persistence facet (e.g. adds units to its descriptors).
 */
public interface PersistenceFacetManipulator<T extends PersistenceFacet> extends PersistenceManipulator<T> {
}
