/*
 * Shared base for H2 constraints that joins the constraint, schema-object and naming contracts and
 * supplies two fallbacks: no comment and no columns. Subtypes such as H2Check build on these
 * defaults.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchemaObject;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A constraint.
 * Please refer to {@link BasicConstraint} class description for more details.
 */
public interface H2Constraint extends BasicConstraint, BasicSchemaObject, BasicNamedElement {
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
