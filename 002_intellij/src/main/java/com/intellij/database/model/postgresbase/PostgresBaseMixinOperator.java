/*
 * Derives an operator's notation and argument types from a PostgresBaseOperator's kind and its
 * left and right types. Any object that is not a PostgresBaseOperator gets INFIX notation and no
 * argument types.
 */
package com.intellij.database.model.postgresbase;

import com.intellij.database.model.DasOperator;
import com.intellij.database.model.DataType;
import com.intellij.database.model.properties.PostgresOperatorKind;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PostgresBaseMixinOperator extends DasOperator {
  @Override
  @NotNull
  default DasOperator.OperatorNotation getOperatorNotation() {
    if (!(this instanceof PostgresBaseOperator)) {
      return DasOperator.OperatorNotation.INFIX;
    }
    PostgresOperatorKind kind = ((PostgresBaseOperator)this).getOperatorKind();
    // PREFIX and POSTFIX map directly; any other kind, including BINARY, yields INFIX.
    if (kind == PostgresOperatorKind.PREFIX) {
      return DasOperator.OperatorNotation.PREFIX;
    }
    if (kind == PostgresOperatorKind.POSTFIX) {
      return DasOperator.OperatorNotation.POSTFIX;
    }
    return DasOperator.OperatorNotation.INFIX;
  }

  @Override
  @NotNull
  default List<DataType> getArgumentTypes() {
    if (!(this instanceof PostgresBaseOperator)) {
      return Collections.emptyList();
    }

    PostgresBaseOperator op = (PostgresBaseOperator)this;
    PostgresOperatorKind kind = op.getOperatorKind();
    DataType l = op.getLeftType(), r = op.getRightType();

    // Binary gives [left, right]. A prefix operator has only a right operand, so it gives [right],
    // and a postfix operator gives [left]; for example, a prefix operator whose right type is T
    // yields [T].
    if (kind == PostgresOperatorKind.BINARY) {
      return Arrays.asList(l, r);
    }
    if (kind == PostgresOperatorKind.PREFIX) {
      return Collections.singletonList(r);
    }
    if (kind == PostgresOperatorKind.POSTFIX) {
      return Collections.singletonList(l);
    }
    // Any kind other than BINARY, PREFIX or POSTFIX yields an empty list.
    return Collections.emptyList();
  }
}
