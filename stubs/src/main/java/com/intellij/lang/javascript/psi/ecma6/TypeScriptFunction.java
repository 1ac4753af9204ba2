// Stand-in for the host platform: the JavaScript plug-in's PSI, a method of a class.
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;

public interface TypeScriptFunction extends JSElement {
  String getName();
}
