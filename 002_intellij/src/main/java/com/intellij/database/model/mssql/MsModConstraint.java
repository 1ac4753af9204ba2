/*
 * Mutable side of an MS constraint, declaring the setters for comment, timestamps, column names
 * and the two deferrable flags that check and foreign key types extend.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.basic.BasicModConstraint;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public interface MsModConstraint extends MsConstraint, BasicModConstraint, MsModSchemaObject {

  @Override
  void setComment(@Nullable String v);

  @Override
  void setCreatedTimestamp(@Nullable Date v);

  @Override
  void setModifiedTimestamp(@Nullable Date v);

  @Override
  void setColNames(@NotNull List<String> v);

  @Override
  default void setColNames(String... v) {
    // The varargs form funnels into the list setter, so implementations only handle the list case.
    setColNames(Arrays.asList(v));
  }

  void setDeferrable(boolean v);

  void setInitiallyDeferred(boolean v);
}
