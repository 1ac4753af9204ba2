/*
 * Shared contract for Redshift stored tables. Implementations must supply a Redshift schema and a
 * positioned, named column family, while the defaults give no comment, a non-system table and a
 * state number of 0.
 */
package com.intellij.database.model.redshift;

import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseLikeColumn;
import com.intellij.database.model.postgresbase.PostgresBaseLikeStoredTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RedshiftLikeStoredTable extends PostgresBaseLikeStoredTable, BasicMajorObject, BasicIdentifiedElement, BasicNamedElement {
  @Override
  @Nullable RedshiftSchema getSchema();

  @Override
  @NotNull
  PositioningNamingFamily<@NotNull ? extends PostgresBaseLikeColumn> getColumns();

  @Nullable
  @Override
  default String getComment() {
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
