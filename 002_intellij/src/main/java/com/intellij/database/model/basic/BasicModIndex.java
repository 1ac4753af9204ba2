/*
 * Mutable index over named columns; the reverse-order column set and uniqueness setters ignore
 * their input by default.
 */
package com.intellij.database.model.basic;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface BasicModIndex extends BasicIndex, BasicModColumniation, BasicModNamedElement {
  default void setReverseColNames(@NotNull Set<String> colNames) {
  }

  default void setUnique(boolean unique) {
  }
}
