/*
 * Declares the setters shared by writable column-like elements in the H2 model: ordinal position,
 * comment, data type and nullability. It combines the readable H2 column-like view with the basic
 * modifiable column, arranged and named element contracts.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModColumn;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public interface H2ModLikeColumn extends H2LikeColumn, BasicModColumn, BasicModArrangedElement, BasicModNamedElement {

  /**
   * The position is a short, so it is limited to the range of that type.
   */
  @Override
  void setPosition(short position);

  @Override
  void setComment(@Nullable java.lang.String comment);

  @Override
  void setDataType(@NotNull DataType dataType);

  @Override
  void setNotNull(boolean notNull);
}
