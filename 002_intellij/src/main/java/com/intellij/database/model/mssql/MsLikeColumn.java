/*
 * Declares a column-kind element of the MSSQL model. Its position defaults to 0, its comment to
 * null, its data type to ModelConsts.NO_DATA_TYPE and its not-null flag to false, so
 * implementations override only what they hold. getSchema is narrowed to MsSchema and left
 * abstract.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicColumn;
import com.intellij.database.model.basic.BasicNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsLikeColumn extends BasicColumn, BasicArrangedElement, BasicNamedElement {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @Override
  @Nullable
  MsSchema getSchema();

  @Override
  default short getPosition() {
    return 0;
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default @NotNull DataType getDataType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  @Override
  default boolean isNotNull() {
    return false;
  }
}
