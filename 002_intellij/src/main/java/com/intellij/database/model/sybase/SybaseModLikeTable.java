/*
 * Declares the editable form of a table-like Sybase object. Its columns come as a positioning
 * naming family and its triggers as a naming identifying family, and it adds setters for comment,
 * state number and a system flag.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicModLikeTable;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseModLikeTable extends SybaseLikeTable, BasicModLikeTable, SybaseModMajorObject {
  @NotNull
  @java.lang.Override
  ModPositioningNamingFamily<? extends SybaseModLikeColumn> getColumns();

  @NotNull
  @java.lang.Override
  ModNamingIdentifyingFamily<? extends SybaseModTrigger> getTriggers();

  @java.lang.Override
  void setComment(@Nullable String comment);

  @java.lang.Override
  void setStateNumber(int stateNumber);

  void setSystem(boolean system);
}
