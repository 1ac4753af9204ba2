package com.intellij.jpa.ql.psi;

import com.intellij.jpa.ql.types.QlType;
import com.intellij.psi.tree.IElementType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What every query language expression offers: its operator, its operands and its inferred type.
 */
public interface QlExpressionBase extends QlCompositeElement {

  /**
   * The operator as an element type, or null; IElementType instances are compared by identity.
   */
  @Nullable
  IElementType getOperator();

  @NotNull
  List<QlExpression> getOperands();

  /**
   * The coarse query type of the expression, or null when it can't be told.
   */
  @Nullable
  QlType getType();
}
