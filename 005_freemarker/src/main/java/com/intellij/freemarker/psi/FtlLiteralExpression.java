package com.intellij.freemarker.psi;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/**
 * A literal: number, boolean or string. A number's constant value is an Integer, a Long or a
 * Double, after its text.
 */
public abstract class FtlLiteralExpression extends AbstractFtlExpression {
  public FtlLiteralExpression(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public Object getConstantValue() {
    String text = getText();
    try {
      // Any dot means a Double: "1.5" gives 1.5.
      if (text.contains(".")) return Double.valueOf(text);
      long value = Long.parseLong(text);
      // A value that fits an int is narrowed. "42" gives Integer 42, while "3000000000" gives a
      // Long.
      return value == (int)value ? Integer.valueOf((int)value) : Long.valueOf(value);
    }
    catch (NumberFormatException e) {
      // Text that is not a number, such as true, has no constant value here.
      return null;
    }
  }
}
