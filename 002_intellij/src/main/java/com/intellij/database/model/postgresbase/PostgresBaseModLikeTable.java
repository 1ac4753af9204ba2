/*
 * Writable base for Postgres table-like elements. It adds setters for comment and the system flag,
 * and exposes a writable column family ordered by position.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModLikeTable;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModPositioningNamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresBaseModLikeTable extends
  PostgresBaseLikeTable,
  BasicModLikeTable,
  BasicModIdentifiedElement,
  BasicModNamedElement
{
  @Override
  @NotNull ModPositioningNamingFamily<? extends PostgresBaseModLikeColumn> getColumns();

  @Override
  void setComment(@Nullable String comment);

  void setSystem(boolean system);
}
