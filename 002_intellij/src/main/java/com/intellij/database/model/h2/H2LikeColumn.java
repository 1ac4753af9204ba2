/*
 * Gives column-like H2 elements their defaults: kind COLUMN, position 0, no comment, not marked
 * NOT NULL, and the NO_DATA_TYPE constant as the data type. Implementers may override each of
 * these with actual values.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicColumn;
import com.intellij.database.model.basic.BasicNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface H2LikeColumn extends BasicColumn, BasicArrangedElement, BasicNamedElement {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @Override
  default short getPosition() {
    return 0;
  }

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @NotNull
  @Override
  default DataType getDataType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  @Override
  default boolean isNotNull() {
    return false;
  }
}
