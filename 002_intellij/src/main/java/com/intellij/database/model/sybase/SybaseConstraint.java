/*
 * A shared base for Sybase constraints that combines the identified, named and minor-object
 * contracts. It supplies defaults for no comment, no constrained columns, and deferral disabled,
 * which implementing types may override.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicMinorObject;
import com.intellij.database.model.basic.BasicNamedElement;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseConstraint extends BasicConstraint, BasicMinorObject, BasicIdentifiedElement, BasicNamedElement {
  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @NotNull
  @Override
  default List<String> getColNames() {
    // Returns a shared immutable empty list, so callers must not add columns to it.
    return Collections.emptyList();
  }

  @Override
  default boolean isDeferrable() {
    return false;
  }

  @Override
  default boolean isInitiallyDeferred() {
    return false;
  }
}
