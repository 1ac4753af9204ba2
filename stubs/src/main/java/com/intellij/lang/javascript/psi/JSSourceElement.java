// Stand-in for the host platform: the JavaScript plug-in's PSI, a statement or declaration of a body.
package com.intellij.lang.javascript.psi;

public interface JSSourceElement extends JSElement {
  JSSourceElement[] EMPTY_ARRAY = new JSSourceElement[0];
}
