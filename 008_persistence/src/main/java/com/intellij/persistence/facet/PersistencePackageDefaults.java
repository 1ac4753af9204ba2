package com.intellij.persistence.facet;

import com.intellij.psi.util.PropertyMemberType;

import org.jetbrains.annotations.Nullable;

/**
 * Settings a unit's mapping files give for all its objects.
 */
public interface PersistencePackageDefaults {
  /**
   * Null when no mapping file gives a default.
   */
  @Nullable
  String getSchema();

  @Nullable
  String getCatalog();

  @Nullable
  PropertyMemberType getAccess();
}
