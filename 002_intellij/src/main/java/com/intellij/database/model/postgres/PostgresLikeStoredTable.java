/*
 * Declares the table-like container that indexes point to: it exposes its schema, a positional
 * column family and named rule and trigger families, and by default reports no comment, a
 * non-system flag and a state number of 0.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseLikeColumn;
import com.intellij.database.model.postgresbase.PostgresBaseLikeStoredTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresLikeStoredTable extends PostgresBaseLikeStoredTable, BasicMajorObject, BasicIdentifiedElement, BasicNamedElement {
  @Override
  @Nullable
  PostgresSchema getSchema();

  /**
   * Columns use a PositioningNamingFamily, while rules and triggers use NamingIdentifyingFamily;
   * all three are declared non-null.
   */
  @Override
  @NotNull
  PositioningNamingFamily<@NotNull ? extends PostgresBaseLikeColumn> getColumns();

  @NotNull
  NamingIdentifyingFamily<@NotNull ? extends PostgresRule> getRules();

  @NotNull
  NamingIdentifyingFamily<@NotNull ? extends PostgresTrigger> getTriggers();

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default boolean isSystem() {
    return false;
  }

  @Override
  default long getStateNumber() {
    return 0;
  }
}
