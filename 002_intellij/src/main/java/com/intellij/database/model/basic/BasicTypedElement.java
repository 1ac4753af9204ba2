/*
 * Defaults describe an untyped, nullable element with no default expression.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An element with a data type: column, argument, attribute.
 */
public interface BasicTypedElement extends BasicElement, DasTypedObject {
  @Override
  default @NotNull DataType getDataType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  @Override
  default boolean isNotNull() {
    return false;
  }

  default @Nullable String getDefaultExpression() {
    return null;
  }

  /**
   * Forwards to getDefaultExpression, so an implementation that overrides only that method changes
   * both.
   */
  @Override
  default @Nullable String getDefault() {
    return getDefaultExpression();
  }
}
