/*
 * Declares the setters that make a generic column-like element editable: its position as a short,
 * its comment, a non-null data type and the not-null flag. No default methods are given, so
 * implementations supply each one.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModColumn;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GenericModLikeColumn extends GenericLikeColumn, BasicModColumn, BasicModArrangedElement, BasicModNamedElement {
  // props setters

  @Override
  void setPosition(short position);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setDataType(@NotNull DataType dataType);

  @Override
  void setNotNull(boolean notNull);
}
