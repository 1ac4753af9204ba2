package com.intellij.freemarker.psi;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of expressions; gives access to the operand expressions by position.
 */
public abstract class AbstractFtlExpression extends FtlCompositeElement implements FtlExpression {
  public AbstractFtlExpression(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public abstract FtlType getType();

  @Override
  public Object getConstantValue() {
    // By default an expression has no constant value.
    return null;
  }

  /** The index-th expression child, or null when there are fewer. */
  @Nullable
  public FtlExpression getExpression(int index) {
    FtlExpression[] expressions = getExpressions();
    // The index must not be negative; only the upper end is checked.
    return index < expressions.length ? expressions[index] : null;
  }

  @NotNull
  public FtlExpression[] getExpressions() {
    // Direct expression children in tree order, collected again on every call.
    return findChildrenByClass(FtlExpression.class);
  }

  /** The type of the index-th expression child, or null when it is missing or untyped. */
  @Nullable
  protected FtlType getExpressionType(int index) {
    FtlExpression expression = getExpression(index);
    return expression == null ? null : expression.getType();
  }
}
