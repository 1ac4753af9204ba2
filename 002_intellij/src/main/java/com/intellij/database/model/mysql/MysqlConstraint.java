/*
 * Gives MySQL constraints neutral defaults for the shared constraint properties: no comment, no
 * columns, not deferrable and not initially deferred. MysqlKey and MysqlForeignKey extend it, and
 * implementors override only the values they carry.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchemaObject;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MysqlConstraint extends BasicConstraint, BasicSchemaObject, BasicNamedElement {
  @Override
  default @Nullable String getComment() { return null; }
  @Override
  default @NotNull List<String> getColNames() { return Collections.emptyList(); }
  @Override
  default boolean isDeferrable() { return false; }
  @Override
  default boolean isInitiallyDeferred() { return false; }
}
