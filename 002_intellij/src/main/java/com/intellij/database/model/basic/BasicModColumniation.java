/*
 * Mutable element that carries an ordered list of column names.
 */
package com.intellij.database.model.basic;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface BasicModColumniation extends BasicColumniation, BasicModElement {
  default void setColNames(@NotNull List<String> colNames) {
  }

  /**
   * Wraps the varargs array as a fixed-size list and forwards it, so overriding the list form
   * covers both overloads.
   */
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }
}
