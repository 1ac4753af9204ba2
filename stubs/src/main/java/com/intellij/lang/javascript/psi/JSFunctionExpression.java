// Stand-in for the host platform: the JavaScript plug-in's PSI, a function expression or arrow function.
package com.intellij.lang.javascript.psi;

public interface JSFunctionExpression extends JSExpression {
  /** The body block; empty for an arrow function whose body is an expression. */
  JSSourceElement[] getBody();
}
