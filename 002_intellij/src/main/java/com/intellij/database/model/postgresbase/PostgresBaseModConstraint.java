/*
 * Mutable constraint that adds setters for the comment and the column names to
 * PostgresBaseConstraint.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresBaseModConstraint extends PostgresBaseConstraint, BasicModConstraint, BasicModIdentifiedElement, BasicModNamedElement {

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setColNames(@NotNull List<String> colNames);

  /**
   * A varargs convenience that wraps the array with Arrays.asList and passes it to the list
   * setter; for example, setColNames("a", "b") passes a fixed-size list [a, b] that is backed by
   * the array.
   */
  @Override
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }
}
