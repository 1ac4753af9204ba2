package com.intellij.sql.psi;

import com.intellij.database.model.DataType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A definition with a type (column, variable...).
 */
public interface SqlTypedDefinition extends SqlDefinition {
  @NotNull
  SqlType getSqlType();

  @NotNull
  DataType getDataType();

  boolean isNotNull();

  @Nullable
  String getDefault();
}
