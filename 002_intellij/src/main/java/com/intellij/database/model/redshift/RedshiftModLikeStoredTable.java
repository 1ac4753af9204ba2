/*
 * Declares the modifiable contract for Redshift table-like stored objects. It narrows the schema
 * getter and the column family to their modifiable types and re-declares the comment, system and
 * state-number setters. It has no defaults, so implementations supply every member.
 */
package com.intellij.database.model.redshift;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseModLikeColumn;
import com.intellij.database.model.postgresbase.PostgresBaseModLikeStoredTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RedshiftModLikeStoredTable extends RedshiftLikeStoredTable, 
                                                    PostgresBaseModLikeStoredTable, 
                                                    BasicModIdentifiedElement, 
                                                    BasicModNamedElement {
  @NotNull
  @Override
  RedshiftModSchema getSchema();

  /**
   * The column family is typed with the Postgres-base modifiable column contract, not a
   * Redshift-specific one.
   */
  @NotNull
  @Override
  ModPositioningNamingFamily<? extends PostgresBaseModLikeColumn> getColumns();

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setSystem(boolean system);

  @Override
  void setStateNumber(long stateNumber);
}
