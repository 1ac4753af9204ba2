// Stand-in for the host platform: the JavaScript plug-in's PSI, a class declaration.
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;

public interface TypeScriptClass extends JSElement {
  String getName();

  /** The decorators and modifiers before the class keyword. */
  JSAttributeList getAttributeList();

  JSElement[] getMembers();
}
