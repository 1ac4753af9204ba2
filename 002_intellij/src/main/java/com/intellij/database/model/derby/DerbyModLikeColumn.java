/*
 * Declares the write operations shared by Derby column-like elements: position, comment, data type
 * and nullability. Because setPosition takes a short, positions are limited to the range of that
 * type.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModColumn;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"SpellCheckingInspection", "unused", "DuplicatedCode"})
public interface DerbyModLikeColumn extends DerbyLikeColumn, BasicModColumn, BasicModArrangedElement, BasicModNamedElement {
  @Override
  void setPosition(short value);

  @Override
  void setComment(@Nullable String value);

  @Override
  void setDataType(@NotNull DataType value);

  @Override
  void setNotNull(boolean value);

}
