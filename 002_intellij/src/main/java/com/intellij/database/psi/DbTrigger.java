/*
 * A trigger element whose getTable, unlike other table children, is never null.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasTrigger;

import org.jetbrains.annotations.NotNull;

public interface DbTrigger extends DbTableChild, DasTrigger {
  @Override
  @NotNull
  DbTable getTable();
}
