// Stand-in for the host platform: the JavaScript plug-in's PSI, a name, possibly qualified: a.b.
package com.intellij.lang.javascript.psi;

public interface JSReferenceExpression extends JSExpression {
  JSExpression getQualifier();

  String getReferenceName();
}
