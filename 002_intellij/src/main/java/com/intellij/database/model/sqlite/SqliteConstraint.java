/*
 * A base for SQLite constraints that joins the generic constraint, schema object and named element
 * contracts. It defaults the comment to null and the column list to empty, so subtypes need not
 * store either.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchemaObject;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SqliteConstraint extends BasicConstraint, BasicSchemaObject, BasicNamedElement {
  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @NotNull
  @Override
  default List<String> getColNames() {
    return Collections.emptyList();
  }
}
