/*
 * Writable form of an attribute of a Postgres defined type. It adds setters for position, comment
 * and data type to the read-only attribute interface.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTypedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresBaseModDefTypeAttribute extends
  PostgresBaseDefTypeAttribute,
  BasicModTypedElement,
  BasicModArrangedElement,
  BasicModNamedElement
{
  /**
   * Narrows the owning schema to its writable type, so code holding an attribute can change the
   * schema too without a cast.
   */
  @Override
  @NotNull
  PostgresBaseModSchema getSchema();

  @Override
  void setPosition(short position);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setDataType(@NotNull DataType dataType);
}
