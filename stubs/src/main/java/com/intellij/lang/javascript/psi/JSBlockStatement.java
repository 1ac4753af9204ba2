// Stand-in for the host platform: the JavaScript plug-in's PSI, a block { ... }.
package com.intellij.lang.javascript.psi;

public interface JSBlockStatement extends JSStatement {
  JSStatement[] getStatements();
}
