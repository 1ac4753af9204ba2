/*
 * Writable Oracle table-like column: it re-declares the position, comment, data type and not-null
 * setters so that they apply to this column type.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModColumn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraModLikeColumn extends OraLikeColumn, OraModInfraColumn, BasicModColumn {
  @Override
  void setPosition(short value);

  @Override
  void setComment(@Nullable String value);

  @Override
  void setDataType(@NotNull DataType value);

  @Override
  void setNotNull(boolean value);
}
