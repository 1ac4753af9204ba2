/*
 * Ties the basic table-like contract to MsMajorObject. It narrows the schema to MsSchema and the
 * element families to MSSQL types: columns and indices in positioning families, keys and checks in
 * naming-identifying families. These getters stay abstract and non-null, while comment and
 * timestamps default to null.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.basic.BasicLikeTable;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsLikeTable extends BasicLikeTable, MsMajorObject {
  @Override
  @Nullable
  MsSchema getSchema();

  @Override
  @NotNull
  PositioningNamingFamily<@NotNull ? extends MsLikeColumn> getColumns();

  @Override
  @NotNull
  PositioningNamingFamily<@NotNull ? extends MsIndex> getIndices();

  @Override
  @NotNull
  NamingIdentifyingFamily<@NotNull ? extends MsKey> getKeys();

  @Override
  @NotNull
  NamingIdentifyingFamily<@NotNull ? extends MsCheck> getChecks();

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default @Nullable Date getCreatedTimestamp() {
    return null;
  }

  @Override
  default @Nullable Date getModifiedTimestamp() {
    return null;
  }
}
