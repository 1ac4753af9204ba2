// Stand-in for the host platform: the JavaScript plug-in's PSI, an expression.
package com.intellij.lang.javascript.psi;

public interface JSExpression extends JSElement {
  JSExpression[] EMPTY_ARRAY = new JSExpression[0];
}
