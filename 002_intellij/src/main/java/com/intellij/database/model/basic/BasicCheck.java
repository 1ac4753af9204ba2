/*
 * Fixes the constraint kind to CHECK; there is no predicate text unless an implementation
 * overrides getPredicate.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.ObjectKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A check constraint.
 */
public interface BasicCheck extends BasicConstraint {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.CHECK;
  }

  default @Nullable String getPredicate() {
    return null;
  }
}
