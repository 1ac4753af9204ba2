/*
 * Narrows every child family of a SQL Server major table to its modifiable element type, so code
 * that edits a table gets columns, indices, keys, checks and triggers that accept changes. Columns
 * and indices sit in positioning families, and keys, checks and triggers sit in identifying ones.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsModLikeMajorTable extends MsLikeMajorTable, MsModLikeTable {
  @Override
  @NotNull
  ModPositioningNamingFamily<? extends MsModLikeColumn> getColumns();

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends MsModIndex> getIndices();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends MsModKey> getKeys();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends MsModCheck> getChecks();

  /**
   * The trigger family is added at this level, because the table-like interface it extends
   * declares none.
   */
  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends MsModTrigger> getTriggers();

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setCreatedTimestamp(@Nullable Date createdTimestamp);

  @Override
  void setModifiedTimestamp(@Nullable Date modifiedTimestamp);
}
