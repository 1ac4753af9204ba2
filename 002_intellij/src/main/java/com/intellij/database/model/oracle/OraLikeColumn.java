/*
 * Extends the Oracle column defaults into a full column. It restates kind COLUMN, position 0, no
 * comment and NO_DATA_TYPE, and adds that a column defaults to nullable.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraLikeColumn extends OraInfraColumn, BasicColumn {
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
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default @NotNull DataType getDataType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  /**
   * False by default, so a column is not marked NOT NULL unless an implementation overrides this.
   */
  @Override
  default boolean isNotNull() {
    return false;
  }
}
