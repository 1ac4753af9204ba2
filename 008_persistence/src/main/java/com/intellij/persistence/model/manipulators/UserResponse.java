package com.intellij.persistence.model.manipulators;

import com.intellij.persistence.facet.PersistenceFacet;

import org.jetbrains.annotations.Nullable;

/**
 * Answers the questions persistence actions ask while they run (names of new elements and the
 * like); a null answer cancels.
 */
public interface UserResponse {
  @Nullable
  String getPersistenceUnitName(PersistenceFacet facet);
}
