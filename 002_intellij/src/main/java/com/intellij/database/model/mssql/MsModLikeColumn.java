/*
 * Declares the modifiable form of a SQL Server column-like element, with its schema narrowed to
 * the modifiable schema type and setters for position, comment, data type and nullability.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModColumn;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsModLikeColumn extends MsLikeColumn, BasicModColumn, BasicModArrangedElement, BasicModNamedElement {
  @Override
  @NotNull
  MsModSchema getSchema();

  /**
   * Position is a short, so ordinals must fit that range.
   */
  @Override
  void setPosition(short position);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setDataType(@NotNull DataType dataType);

  @Override
  void setNotNull(boolean notNull);
}
