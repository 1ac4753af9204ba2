/*
 * Read-only constraint in a schema, identified and named, with defaults for the comment and the
 * column list.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchemaObject;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresBaseConstraint extends BasicConstraint, BasicSchemaObject, BasicIdentifiedElement, BasicNamedElement {

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  /**
   * Returns an immutable empty list rather than null when no column names are stored; adding to it
   * throws UnsupportedOperationException.
   */
  @Override
  @NotNull
  default List<String> getColNames() {
    return Collections.emptyList();
  }
}
