/*
 * Mutable column-like element for the HSQL model: it joins the read-only column view with the
 * basic editable column, arranged and named contracts, and narrows the setters for position,
 * comment, data type and nullability.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModColumn;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HsqlModLikeColumn extends HsqlLikeColumn, BasicModColumn, BasicModArrangedElement, BasicModNamedElement {
  @Override
  void setPosition(short position);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setDataType(@NotNull DataType dataType);

  @Override
  void setNotNull(boolean notNull);
}
