package com.intellij.persistence.model.manipulators;

import com.intellij.persistence.model.PersistencePackage;

/**
 * Edits a persistence unit (its classes, mapping files and properties).
 */
public interface PersistenceUnitManipulator<T extends PersistencePackage> extends PersistenceManipulator<T> {
  /** Writes the connection settings of the data source (and its credentials) into the unit's properties. */
  void setConnectionProperties(@org.jetbrains.annotations.NotNull com.intellij.openapi.project.Project project,
                               @org.jetbrains.annotations.NotNull com.intellij.database.model.RawConnectionConfig dataSource,
                               @org.jetbrains.annotations.Nullable com.intellij.credentialStore.Credentials credentials);

  /** Makes the unit list the mapping file, unless it does already. */
  void ensureMappingIncluded(@org.jetbrains.annotations.NotNull com.intellij.persistence.model.PersistenceMappings mappings);
}
