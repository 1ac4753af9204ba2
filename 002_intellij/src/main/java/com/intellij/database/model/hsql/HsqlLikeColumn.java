/*
 * Supplies fallback values for any column-like HSQL element: it reports the COLUMN kind, position
 * 0, no comment, the shared NO_DATA_TYPE marker and no NOT NULL flag, so implementers override
 * only what they actually know.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicColumn;
import com.intellij.database.model.basic.BasicNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HsqlLikeColumn extends BasicColumn, BasicArrangedElement, BasicNamedElement {
  @Override
  default @NotNull ObjectKind getKind() {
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

  @Override
  default @NotNull DataType getDataType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  @Override
  default boolean isNotNull() {
    return false;
  }
}
