/*
 * Mutable model view shared by Postgres stored-table-like objects. It narrows the schema and the
 * column, rule and trigger families to their mutable types and declares only abstract members,
 * with no default behaviour.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseModLikeColumn;
import com.intellij.database.model.postgresbase.PostgresBaseModLikeStoredTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public interface PostgresModLikeStoredTable extends PostgresLikeStoredTable, PostgresBaseModLikeStoredTable, BasicModIdentifiedElement, BasicModNamedElement {
  @NotNull
  @Override
  PostgresModSchema getSchema();

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends PostgresBaseModLikeColumn> getColumns();

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends PostgresModRule> getRules();

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends PostgresModTrigger> getTriggers();

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setSystem(boolean system);

  @Override
  void setStateNumber(long stateNumber);
}
