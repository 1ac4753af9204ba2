// Stand-in for the host platform: the JavaScript plug-in's PSI, a statement that is one expression.
package com.intellij.lang.javascript.psi;

public interface JSExpressionStatement extends JSStatement {
  JSExpression getExpression();
}
