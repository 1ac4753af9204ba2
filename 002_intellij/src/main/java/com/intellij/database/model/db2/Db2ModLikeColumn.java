/*
 * Collects the setters shared by editable DB2 column-like elements (position, comment, data type
 * and nullability), narrowing the inherited basic column and arranged-element contracts to the DB2
 * model without adding behavior.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModColumn;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Modifiable information about a column-like element.
 *
 */
public interface Db2ModLikeColumn extends Db2LikeColumn, BasicModColumn, BasicModArrangedElement, BasicModNamedElement {
  @Override
  void setPosition(short position);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setDataType(@NotNull DataType dataType);

  @Override
  void setNotNull(boolean notNull);
}
