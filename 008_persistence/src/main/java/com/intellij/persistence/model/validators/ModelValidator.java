package com.intellij.persistence.model.validators;

import com.intellij.persistence.model.PersistentObject;

import org.jetbrains.annotations.Nullable;

/**
 * Checks names chosen for new model elements; each method returns an error message or null.
 */
public interface ModelValidator {
  @Nullable
  String validateEntityName(@Nullable String name);

  /**
   * object is nullable, so a name can be checked before any owning object exists.
   */
  @Nullable
  String validateAttributeName(@Nullable PersistentObject object, @Nullable String name);
}
