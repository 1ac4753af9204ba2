/*
 * Adds setters for the primary flag and the underlying index name; the index-name setter does
 * nothing unless overridden.
 */
package com.intellij.database.model.basic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A key that can be changed.
 */
public interface BasicModKey extends BasicKey, BasicModConstraint {
  void setPrimary(boolean primary);

  default void setUnderlyingIndexName(@Nullable String indexName) {
  }
}
