/*
 * A written type yields a raw data type, a resolved SqlType and display text, all of them
 * non-null.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.DataType;

import org.jetbrains.annotations.NotNull;

/**
 * A data type as written.
 */
public interface SqlTypeElement extends SqlCompositeElement {
  @NotNull
  DataType getDataType();

  @NotNull
  SqlType findSqlType();

  @NotNull
  String getDisplayName();
}
