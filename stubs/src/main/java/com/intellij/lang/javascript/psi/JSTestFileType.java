// Stand-in for the host platform: the JavaScript plug-in's PSI, the test frameworks a JavaScript test file can be written for.
package com.intellij.lang.javascript.psi;

public enum JSTestFileType {
  JASMINE, QUNIT, MOCHA
}
