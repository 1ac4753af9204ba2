package com.intellij.persistence.model.manipulators;

import com.intellij.persistence.facet.PersistenceFacet;

import org.jetbrains.annotations.Nullable;

/**
 * Answers the questions persistence actions ask while they run (names of new elements and the
 * like); a null answer cancels.
 */
public interface UserResponse {
  /**
   * A new attribute as the user described it: its name, its type and whether it is accessed through the field (else
   * through the getter).
   */
  class AttributeInfo {
    /**
     * All fields are final, so an info cannot change after it is built and can be passed between
     * the steps of an action as it is.
     */
    public final String name;
    public final com.intellij.psi.PsiType type;
    public final boolean fieldAccess;

    public AttributeInfo(String name, com.intellij.psi.PsiType type, boolean fieldAccess) {
      this.name = name;
      this.type = type;
      this.fieldAccess = fieldAccess;
    }
  }

  @Nullable
  String getPersistenceUnitName(PersistenceFacet facet);
}
