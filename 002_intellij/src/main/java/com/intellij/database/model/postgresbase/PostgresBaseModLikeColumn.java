/*
 * Writable base for Postgres column-like elements. It adds setters for position, comment, data
 * type, the not-null flag and a state number. Table and view columns both extend it.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModColumn;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresBaseModLikeColumn extends
  PostgresBaseLikeColumn,
  BasicModColumn,
  BasicModArrangedElement,
  BasicModNamedElement
{
  @Override
  void setPosition(short position);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setDataType(@NotNull DataType dataType);

  @Override
  void setNotNull(boolean notNull);

  void setStateNumber(long stateNumber);
}
