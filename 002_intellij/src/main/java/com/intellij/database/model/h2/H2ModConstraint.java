/*
 * Shared modifiable contract for H2 constraints, adding a varargs setColNames that wraps its
 * arguments with Arrays.asList and hands them to the list-based setter.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModNamedElement;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface H2ModConstraint extends H2Constraint, BasicModConstraint, BasicModNamedElement {
  @Override
  void setComment(@Nullable String comment);

  @Override
  void setColNames(@NotNull List<String> colNames);

  @Override
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }
}
