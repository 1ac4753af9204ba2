/*
 * Mutable argument that adds setters for position, comment, direction and data type to
 * PostgresBaseArgument.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModArgument;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresBaseModArgument extends PostgresBaseArgument, BasicModArgument, BasicModArrangedElement, BasicModNamedElement {

  @Override
  @NotNull
  PostgresBaseModSchema getSchema();

  @Override
  void setPosition(short position);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setArgumentDirection(@NotNull DasArgument.Direction direction);

  @Override
  void setDataType(@NotNull DataType dataType);
}
