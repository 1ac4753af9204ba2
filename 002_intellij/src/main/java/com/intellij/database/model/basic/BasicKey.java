/*
 * Table key defaults: there is no underlying index name, and display order is 'P' for primary keys
 * or 'U' otherwise, followed by the column-based order.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasTableKey;

import org.jetbrains.annotations.NotNull;

public interface BasicKey extends BasicConstraint, DasTableKey {
  @Override
  boolean isPrimary();

  default String getUnderlyingIndexName() {
    return null;
  }

  @Override
  default @NotNull String calculateDisplayOrder() {
    return (isPrimary() ? 'P' : 'U') + BasicColumniation.calculateDisplayOrderByColumns(this);
  }
}
