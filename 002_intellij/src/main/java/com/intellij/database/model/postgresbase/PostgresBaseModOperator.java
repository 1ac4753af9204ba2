/*
 * Writable form of a Postgres operator. It adds setters for its kind, the routine it calls, its
 * left, right and result types, and the inherited comment and state number.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.properties.PostgresOperatorKind;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresBaseModOperator extends
  PostgresBaseOperator,
  PostgresBaseModCatalogObject,
  BasicModNamedElement
{
  @Override
  @NotNull PostgresBaseModSchema getSchema();

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setStateNumber(long stateNumber);

  /**
   * Replaces the UNKNOWN kind that the read-only interface returns by default.
   */
  void setOperatorKind(@NotNull PostgresOperatorKind operatorKind);
  /**
   * Null means no call routine name is recorded.
   */
  void setCallRoutineName(@Nullable String callRoutineName);

  /**
   * Each operand type is NotNull. The read-only defaults use ModelConsts.NO_DATA_TYPE rather than
   * null when a side is absent.
   */
  void setLeftType(@NotNull DataType leftType);
  void setRightType(@NotNull DataType rightType);
  void setResultType(@NotNull DataType resultType);
}
