/*
 * Mutable form of a routine argument that joins the named, arranged and typed modifiable element
 * contracts.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DataType;

import org.jetbrains.annotations.NotNull;

public interface BasicModArgument extends BasicArgument, BasicModNamedElement, BasicModArrangedElement, BasicModTypedElement {
  /**
   * Ignores the value by default; createOrGetReturnArgument passes RETURN here, so the direction
   * sticks only where an implementation overrides this.
   */
  default void setArgumentDirection(@NotNull DasArgument.Direction direction) {
  }

  @Override
  default void setDataType(@NotNull DataType dataType) {
  }
}
