/*
 * Adds typed access to columns and triggers, both required to be non-null, on top of the table and
 * major-object contracts. It defaults the comment to null, the state number to zero and the system
 * flag to false.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicLikeTable;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseLikeTable extends BasicLikeTable, SybaseMajorObject {
  @NotNull
  @Override
  PositioningNamingFamily<@NotNull ? extends SybaseLikeColumn> getColumns();

  @NotNull
  NamingIdentifyingFamily<@NotNull ? extends SybaseTrigger> getTriggers();

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @Override
  default int getStateNumber() {
    return 0;
  }

  @Override
  default boolean isSystem() {
    return false;
  }
}
