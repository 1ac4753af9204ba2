/*
 * Declares a column as a typed, positioned table child, with Attribute naming the roles
 * DasTable.getColumnAttrs reports for it.
 */
package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A table or view column.
 */
public interface DasColumn extends DasTypedObject, DasTableChild, DasPositioned {
  enum Attribute {
    PRIMARY_KEY, CANDIDATE_KEY, FOREIGN_KEY, INDEX, AUTO_GENERATED, COMPUTED
  }

  @Override
  @Nullable
  DasTable getTable();
}
