/*
 * Declares setters for a column-like SQLite element: its short position within the parent, its
 * comment, a non-null data type and the not-null flag, layered over the basic column, arranged and
 * named element contracts.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModColumn;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SqliteModLikeColumn extends BasicModColumn, BasicModArrangedElement, BasicModNamedElement, SqliteLikeColumn {

  void setPosition(short value);
  void setComment(@Nullable String value);
  void setDataType(@NotNull DataType value);
  void setNotNull(boolean value);

}
