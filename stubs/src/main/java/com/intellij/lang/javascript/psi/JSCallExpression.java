// Stand-in for the host platform: the JavaScript plug-in's PSI, a call f(a, b).
package com.intellij.lang.javascript.psi;

public interface JSCallExpression extends JSExpression {
  JSExpression getMethodExpression();

  JSExpression[] getArguments();
}
