package com.intellij.persistence.model.manipulators;

import com.intellij.persistence.model.PersistencePackage;

/**
 * Edits a persistence unit (its classes, mapping files and properties).
 */
public interface PersistenceUnitManipulator<T extends PersistencePackage> extends PersistenceManipulator<T> {
}
