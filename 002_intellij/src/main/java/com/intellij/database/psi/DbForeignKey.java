package com.intellij.database.psi;

import com.intellij.database.model.DasForeignKey;

import org.jetbrains.annotations.Nullable;

public interface DbForeignKey extends DbTableChild, DasForeignKey {
  /** The referenced table in the same data source, or null when it is not there. */
  @Nullable
  DbTable getRefTable();
}
