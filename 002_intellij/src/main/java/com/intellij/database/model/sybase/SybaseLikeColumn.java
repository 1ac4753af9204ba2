/*
 * Gives column-like Sybase elements the COLUMN kind and neutral defaults: position zero, no
 * comment, the NO_DATA_TYPE constant as data type, and false for both computed and not-null.
 * Implementations override only the values they have.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicColumn;
import com.intellij.database.model.basic.BasicNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseLikeColumn extends BasicColumn, BasicArrangedElement, BasicNamedElement {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @Override
  default short getPosition() {
    return 0;
  }

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  @Override
  @NotNull
  default DataType getDataType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  @Override
  default boolean isComputed() {
    return false;
  }

  @Override
  default boolean isNotNull() {
    return false;
  }
}
