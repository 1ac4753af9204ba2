// Stand-in for the host platform: the JavaScript plug-in's PSI, an expression in parentheses.
package com.intellij.lang.javascript.psi;

public interface JSParenthesizedExpression extends JSExpression {
  JSExpression getInnerExpression();
}
