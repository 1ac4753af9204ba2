/*
 * Refines MsLikeColumn for columns that can carry computed, default and identity data. It restates
 * the inherited defaults for kind, position, comment, data type and not-null. It adds three more
 * defaults: not computed, no default expression and no sequence identity.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsLikeStoredColumn extends MsLikeColumn {
  @Override
  default @NotNull ObjectKind getKind() {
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

  @Override
  default boolean isNotNull() {
    return false;
  }

  /**
   * A plain stored column reports false unless an implementation overrides this.
   */
  @Override
  default boolean isComputed() {
    return false;
  }

  @Override
  default @Nullable String getDefaultExpression() {
    return null;
  }

  @Override
  default @Nullable SequenceIdentity getSequenceIdentity() {
    return null;
  }
}
