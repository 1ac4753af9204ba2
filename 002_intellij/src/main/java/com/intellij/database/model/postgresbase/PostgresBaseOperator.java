/*
 * Read-only Postgres operator. Each property has a default that stands for "not known": null for
 * comment and call routine name, 0 for state number, UNKNOWN for kind, and
 * ModelConsts.NO_DATA_TYPE for all three types. The writable subinterface adds setters for these
 * values.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.properties.PostgresOperatorKind;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresBaseOperator extends
  PostgresBaseCatalogObject,
  BasicMajorObject,
  BasicOverloadable,
  BasicNamedElement,
  PostgresBaseMixinOperator
{
  /**
   * Fixed to ObjectKind.OPERATOR, so code that sorts elements by kind treats any implementation as
   * an operator.
   */
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.OPERATOR;
  }

  /**
   * Nullable here. The writable operator narrows it to NotNull.
   */
  @Override
  @Nullable PostgresBaseSchema getSchema();

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  /**
   * An implementation that does not override this reports state 0.
   */
  @Override
  default long getStateNumber() {
    return 0;
  }

  /**
   * Returns the UNKNOWN constant rather than null, so callers can switch on the kind without a
   * null check.
   */
  @NotNull
  default PostgresOperatorKind getOperatorKind() {
    return PostgresOperatorKind.UNKNOWN;
  }

  @Nullable
  default String getCallRoutineName() {
    return null;
  }

  /**
   * NO_DATA_TYPE instead of null keeps each operand type NotNull even for operators that lack a
   * left or right operand.
   */
  @NotNull
  default DataType getLeftType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  @NotNull
  default DataType getRightType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  @Override
  @NotNull
  default DataType getResultType() {
    return ModelConsts.NO_DATA_TYPE;
  }
}
