/*
 * Describes a schema-level operator by notation, argument types and result type. ModelUtil joins
 * the argument types into the operator's overload identity.
 */
package com.intellij.database.model;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A user-defined operator.
 */
public interface DasOperator extends DasSchemaChild {
  enum OperatorNotation {
    INFIX, PREFIX, POSTFIX
  }

  @NotNull
  OperatorNotation getOperatorNotation();

  @NotNull
  List<DataType> getArgumentTypes();

  @NotNull
  DataType getResultType();
}
