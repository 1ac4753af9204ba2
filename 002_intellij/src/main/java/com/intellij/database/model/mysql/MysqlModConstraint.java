/*
 * Setter contract shared by mutable MySQL constraints: comment, column names and the two deferral
 * flags.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModNamedElement;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MysqlModConstraint extends MysqlConstraint,
                                            BasicModConstraint,
                                            BasicModNamedElement {
  @Override
  void setComment(@Nullable final String value);

  @Override
  void setColNames(@NotNull List<String> colNames);

  /**
   * The varargs overload delegates through Arrays.asList, so implementers only need to handle the
   * list form.
   */
  @Override
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }

  void setDeferrable(boolean value);

  void setInitiallyDeferred(boolean value);
}
