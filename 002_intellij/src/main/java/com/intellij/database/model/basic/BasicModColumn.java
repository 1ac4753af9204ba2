/*
 * Mutable form of a table column; its sequence identity setter ignores the value unless an
 * implementation overrides it.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.SequenceIdentity;

import org.jetbrains.annotations.Nullable;

public interface BasicModColumn extends BasicColumn, BasicModNamedElement, BasicModArrangedElement, BasicModTypedElement {
  default void setSequenceIdentity(@Nullable SequenceIdentity si) {
  }
}
