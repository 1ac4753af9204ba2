/*
 * Base for HSQLDB constraints, combining the constraint, schema-object and named-element
 * contracts; its defaults report no comment and an empty column list, so implementations override
 * only what they store.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchemaObject;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HsqlConstraint extends BasicConstraint, BasicSchemaObject, BasicNamedElement {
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
