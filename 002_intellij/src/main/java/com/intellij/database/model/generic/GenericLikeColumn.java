/*
 * Gives column-like elements constant defaults: each reports itself as a column at position 0,
 * with no comment, no data type and no NOT NULL constraint.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicColumn;
import com.intellij.database.model.basic.BasicNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every default here is a constant, so implementers that hold real positions, types or nullability
 * must override the matching method.
 */
public interface GenericLikeColumn extends BasicColumn, BasicArrangedElement, BasicNamedElement {
  /**
   * Always the {@link ObjectKind#COLUMN}
   */
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  /**
   * Always {@code 0}
   */
  @Override
  default short getPosition() {
    return 0;
  }

  /**
   * The code comment if any.
   */
  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  /**
   * Always the {@link ModelConsts#NO_DATA_TYPE}
   */
  @NotNull
  @Override
  default DataType getDataType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  /**
   * Always {@code false}
   */
  @Override
  default boolean isNotNull() {
    return false;
  }
}
