/*
 * Declares the mutable setters shared by MySQL column-like elements: position, comment, data type,
 * not-null flag and default expression. It has no default methods, so implementers must supply
 * each setter.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModColumn;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MysqlModLikeColumn extends MysqlLikeColumn, BasicModColumn, BasicModArrangedElement, BasicModNamedElement {
  
  /**
   * Position is a short, so values above 32767 cannot be stored.
   */
  @Override
  void setPosition(final short position);
  
  @Override
  void setComment(@Nullable final String comment);
  
  @Override
  void setDataType(@NotNull final DataType dataType);
  
  @Override
  void setNotNull(final boolean notNull);
  
  @Override
  void setDefaultExpression(@Nullable final String defaultExpression);
  
}
