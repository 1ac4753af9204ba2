/*
 * Models a column definition as a typed SQL definition that is also a model column, with its
 * constraints and keys.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.PsiColumn;
import com.intellij.util.ArrayFactory;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A column definition.
 */
public interface SqlColumnDefinition extends SqlTypedDefinition, PsiColumn {
  /**
   * Shared zero-length array, used instead of allocating new empty ones.
   */
  SqlColumnDefinition[] EMPTY_ARRAY = new SqlColumnDefinition[0];
  /**
   * Count 0 yields the shared EMPTY_ARRAY; count 3 yields a new array of length 3.
   */
  ArrayFactory<SqlColumnDefinition> ARRAY_FACTORY = count -> count == 0 ? EMPTY_ARRAY : new SqlColumnDefinition[count];

  /**
   * Never null, possibly empty.
   */
  @NotNull
  List<SqlConstraintDefinition> getConstraints();

  /**
   * May be null, as may the foreign and unique keys below.
   */
  @Nullable
  SqlTableKeyDefinition getPrimaryKey();

  @Nullable
  SqlForeignKeyDefinition getForeignKey();

  @Nullable
  SqlTableKeyDefinition getUniqueKey();
}
