/*
 * Describes a modifiable SQL Server table-like object in a modifiable schema, with its column,
 * index, key and check families narrowed to modifiable element types. It also restates the comment
 * and timestamp setters it gets as a major object. Columns and indices use positioning families,
 * and keys and checks use identifying ones.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.basic.BasicModLikeTable;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsModLikeTable extends MsLikeTable, BasicModLikeTable, MsModMajorObject {
  @Override
  @NotNull
  MsModSchema getSchema();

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

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setCreatedTimestamp(@Nullable Date createdTimestamp);

  @Override
  void setModifiedTimestamp(@Nullable Date modifiedTimestamp);
}
