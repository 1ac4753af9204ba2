/*
 * Read-only column of a table-like object, kind COLUMN, with fallback position, comment, data
 * type, nullability and state number.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicColumn;
import com.intellij.database.model.basic.BasicNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresBaseLikeColumn extends BasicColumn, BasicArrangedElement, BasicNamedElement {

  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @Override
  default short getPosition() {
    return 0;
  }

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  /**
   * A missing type is ModelConsts.NO_DATA_TYPE, not null, and isNotNull defaults to false, so by
   * default a column is treated as nullable.
   */
  @Override
  @NotNull
  default DataType getDataType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  @Override
  default boolean isNotNull() {
    return false;
  }

  /**
   * Not an override here; it mirrors the catalog-object state number and defaults to 0.
   */
  default long getStateNumber() {
    return 0;
  }
}
