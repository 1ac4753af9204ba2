/*
 * Supplies empty defaults for a named schema constraint: no comment, no column names, and neither
 * deferrable nor initially deferred.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchemaObject;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GenericConstraint extends BasicConstraint, BasicSchemaObject, BasicNamedElement {
  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  /**
   * Returns an empty list rather than null, so callers can test emptiness directly.
   */
  @NotNull
  @Override
  default List<String> getColNames() {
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
