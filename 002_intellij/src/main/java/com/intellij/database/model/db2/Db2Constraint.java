/*
 * Shared base for DB2 constraints such as checks, treated as named schema objects. By default a
 * constraint has no comment and an empty column list; subtypes override these.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchemaObject;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Db2Constraint extends BasicConstraint, BasicSchemaObject, BasicNamedElement {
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
}
