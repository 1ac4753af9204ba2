/*
 * Extends the modifiable column with setters for stored-column properties: the computed flag, a
 * nullable default expression and a nullable sequence identity, alongside the inherited column
 * setters.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.DataType;
import com.intellij.database.model.SequenceIdentity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsModLikeStoredColumn extends MsLikeStoredColumn, MsModLikeColumn {
  @Override
  void setPosition(short position);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setDataType(@NotNull DataType dataType);

  @Override
  void setNotNull(boolean notNull);

  void setComputed(boolean computed);

  @Override
  void setDefaultExpression(@Nullable String defaultExpression);

  @Override
  void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity);
}
