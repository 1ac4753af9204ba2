/*
 * Writable Postgres view. It joins the stored-table setters with the source-aware ones and narrows
 * the column family to view columns.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.SourceError;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresBaseModView extends
  PostgresBaseView,
  PostgresBaseModLikeStoredTable,
  PostgresBaseModSourceAware
{
  @Override
  @NotNull PostgresBaseModSchema getSchema();

  /**
   * View columns replace the table columns of the stored-table base, so a view has no keys or
   * default expressions here.
   */
  @Override
  @NotNull ModPositioningNamingFamily<? extends PostgresBaseModViewColumn> getColumns();

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setSystem(boolean system);

  @Override
  void setStateNumber(long stateNumber);

  @Override
  void setErrors(@NotNull List<SourceError> errors);
  /**
   * Redeclares the source-aware varargs default, wrapping the array with Arrays.asList. An empty
   * call stores an empty list.
   */
  default void setErrors(SourceError... errors) {
    setErrors(Arrays.asList(errors));
  }

  @Override
  void setInvalid(boolean invalid);
}
