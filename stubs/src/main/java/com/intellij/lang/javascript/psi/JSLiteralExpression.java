// Stand-in for the host platform: the JavaScript plug-in's PSI, a string or number literal.
package com.intellij.lang.javascript.psi;

public interface JSLiteralExpression extends JSExpression {
  /** The string without quotes and escapes, or the number; null when it cannot be read. */
  Object getValue();

  boolean isQuotedLiteral();
}
