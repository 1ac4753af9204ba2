/*
 * Supplies default answers for a routine argument: kind ARGUMENT, input direction, unknown data
 * type, nullable, and no default value or owning routine. Implementations override only what they
 * know.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicArgument extends BasicArrangedElement, BasicTypedElement, BasicNamedElement, DasArgument {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.ARGUMENT;
  }

  /**
   * Unlike its neighbours this is not an override; by default the owning routine is unknown and
   * null is returned.
   */
  default @Nullable DasRoutine getRoutine() {
    return null;
  }

  @Override
  default @NotNull Direction getArgumentDirection() {
    return Direction.IN;
  }

  @Override
  default @NotNull DataType getDataType() {
    return DataType.UNKNOWN;
  }

  @Override
  default boolean isNotNull() {
    return false;
  }

  @Override
  default @Nullable String getDefault() {
    return null;
  }
}
