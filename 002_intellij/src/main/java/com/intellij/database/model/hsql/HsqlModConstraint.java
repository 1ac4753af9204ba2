/*
 * Mutable HSQL constraint that declares setters for its comment and its ordered column names.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModNamedElement;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HsqlModConstraint extends HsqlConstraint, BasicModConstraint, BasicModNamedElement {
  @Override
  void setComment(@Nullable String comment);
  @Override
  void setColNames(@NotNull List<String> colNames);
  @Override
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }
}
