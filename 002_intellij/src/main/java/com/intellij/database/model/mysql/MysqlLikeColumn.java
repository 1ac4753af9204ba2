/*
 * Marks column-like MySQL elements with the COLUMN kind and supplies fallback values: position 0,
 * no comment, the ModelConsts.NO_DATA_TYPE type, nullable and no default expression. Implementors
 * override only the values they actually hold.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicColumn;
import com.intellij.database.model.basic.BasicNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MysqlLikeColumn extends BasicColumn, BasicArrangedElement, BasicNamedElement {
  @Override
  default @NotNull ObjectKind getKind() { return ObjectKind.COLUMN; }

  @Override
  default short getPosition() { return 0; }
  @Override
  default @Nullable String getComment() { return null; }
  @Override
  default @NotNull DataType getDataType() { return ModelConsts.NO_DATA_TYPE; }
  /**
   * False means the column reports that it accepts nulls unless an implementor overrides this.
   */
  @Override
  default boolean isNotNull() { return false; }
  @Override
  default @Nullable String getDefaultExpression() { return null; }

}
