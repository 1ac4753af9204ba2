// Stand-in for the host platform: the JavaScript plug-in's PSI, a decorator @name or @name(args).
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;

public interface ES6Decorator extends JSElement {
  String getName();
}
