/*
 * Read-only model of a routine argument in the Postgres-family schema model, with fallback values
 * for position, comment, direction and data type.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArgument;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresBaseArgument extends BasicArgument, BasicArrangedElement, BasicNamedElement {

  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.ARGUMENT;
  }

  @Override
  @Nullable
  PostgresBaseSchema getSchema();

  /**
   * Position falls back to 0; an argument with no stored position reports 0.
   */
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
   * An argument with no stored direction is reported as an input (IN) argument.
   */
  @Override
  @NotNull
  default DasArgument.Direction getArgumentDirection() {
    return DasArgument.Direction.IN;
  }

  @Override
  @NotNull
  default DataType getDataType() {
    return ModelConsts.NO_DATA_TYPE;
  }
}
