/*
 * Describes a function call through its name, callable expression, arguments and matched function
 * definition.
 */
package com.intellij.sql.psi;

import com.intellij.sql.dialects.functions.SqlFunctionDefinition;

import org.jetbrains.annotations.Nullable;

/**
 * A function call.
 */
public interface SqlFunctionCallExpression extends SqlExpression {
  @Nullable
  SqlReferenceExpression getNameElement();

  @Nullable
  SqlExpression getCallableExpression();

  /**
   * Argument list; may be null.
   */
  @Nullable
  SqlExpressionList getParameterList();

  /**
   * Function definition for the call; may be null.
   */
  @Nullable
  SqlFunctionDefinition getFunctionDefinition();
}
