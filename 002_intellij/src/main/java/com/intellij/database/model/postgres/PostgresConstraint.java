/*
 * Supplies shared defaults for Postgres constraints, such as PostgresCheck: no comment, no
 * columns, and neither deferrable nor initially deferred.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.postgresbase.PostgresBaseConstraint;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresConstraint extends PostgresBaseConstraint, BasicIdentifiedElement, BasicNamedElement {
  
  @Override
  @Nullable
  default String getComment() {
    return null;
  }
  
  @Override
  @NotNull
  default List<String> getColNames() {
    return Collections.emptyList();
  }
  
  /**
   * The deferral flags default to false, which is the value PostgresCheck's export treats as
   * absent.
   */
  @Override
  default boolean isDeferrable() {
    return false;
  }
  
  @Override
  default boolean isInitiallyDeferred() {
    return false;
  }
}
