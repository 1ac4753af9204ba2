package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A constraint over columns of a table: key, foreign key, check.
 */
public interface DasConstraint extends DasTableChild {
  /** The columns of the constraint. */
  @Deprecated
  MultiRef<? extends DasTypedObject> getColumnsRef();
}
