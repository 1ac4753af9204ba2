/*
 * Acts as the shared base for Derby constraints by joining the constraint, schema-object and
 * naming contracts. It defaults the comment to null and the column names to an empty list, and
 * subtypes such as DerbyCheck re-declare both.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchemaObject;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DerbyConstraint extends BasicConstraint, BasicSchemaObject, BasicNamedElement {
  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default @NotNull List<String> getColNames() {
    return Collections.emptyList();
  }
}
