// Stand-in for the host platform: the JavaScript plug-in's PSI, the decorators and modifiers of a declaration.
package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSElement;

public interface JSAttributeList extends JSElement {
}
