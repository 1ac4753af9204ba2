// Stand-in for the host platform: the JavaScript plug-in's PSI, a statement.
package com.intellij.lang.javascript.psi;

public interface JSStatement extends JSSourceElement {
  JSStatement[] EMPTY = new JSStatement[0];
}
