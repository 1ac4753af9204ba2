/*
 * Declares the editable contract shared by Oracle constraints: the common naming, comment and
 * timestamp setters, column names given as a list or as varargs, and two deferral flags that
 * subtypes such as foreign keys set during import.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicModConstraint;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraModConstraint extends OraConstraint, OraModSchemaObject, BasicModConstraint {
  @Override
  void setComment(@Nullable String comment);
  @Override
  void setCreatedTimestamp(@Nullable Date createdTimestamp);
  @Override
  void setModifiedTimestamp(@Nullable Date modifiedTimestamp);
  @Override
  void setColNames(@NotNull List<String> colNames);
  @Override
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }
  void setDeferrable(boolean deferrable);
  void setInitiallyDeferred(boolean initiallyDeferred);
}
