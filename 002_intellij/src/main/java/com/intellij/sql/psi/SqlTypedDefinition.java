package com.intellij.sql.psi;

import com.intellij.database.model.DataType;
import com.intellij.util.ArrayFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A definition with a type (column, variable...).
 */
public interface SqlTypedDefinition extends SqlDefinition {
  SqlTypedDefinition[] EMPTY_ARRAY = new SqlTypedDefinition[0];
  /**
   * A count of zero reuses the shared EMPTY_ARRAY.
   */
  ArrayFactory<SqlTypedDefinition> ARRAY_FACTORY = count -> count == 0 ? EMPTY_ARRAY : new SqlTypedDefinition[count];

  /** The type as written, e.g. "varchar(10)"; null when the definition has none (an implicit or fake one). */
  @Nullable
  default SqlTypeElement getTypeElement() {
    return null;
  }

  /**
   * Never null, even when getTypeElement() returns null. Implementations must derive a type
   * without a written one.
   */
  @NotNull
  SqlType getSqlType();

  @NotNull
  DataType getDataType();

  boolean isNotNull();

  @Nullable
  String getDefault();
}
