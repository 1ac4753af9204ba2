/*
 * Only setDataType must be implemented; the not-null and default-expression setters do nothing by
 * default.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A typed element that can be changed.
 */
public interface BasicModTypedElement extends BasicTypedElement, BasicModElement {
  void setDataType(@NotNull DataType dataType);

  default void setNotNull(boolean notNull) {
  }

  default void setDefaultExpression(@Nullable String defaultExpression) {
  }
}
