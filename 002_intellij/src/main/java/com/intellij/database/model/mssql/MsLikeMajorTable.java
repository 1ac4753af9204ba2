/*
 * Extends the table-like contract with a triggers family. It restates the column, index, key and
 * check getters as non-null abstract members that every implementer must supply. Comment and both
 * timestamps default to null.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsLikeMajorTable extends MsLikeTable {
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

  /**
   * Triggers are declared here and not on MsLikeTable, so only major tables expose them.
   */
  @NotNull
  NamingIdentifyingFamily<@NotNull ? extends MsTrigger> getTriggers();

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
