// Stand-in for the host platform: kinds of Java variables, for name suggestions.
package com.intellij.psi.codeStyle;

public enum VariableKind {
  FIELD, STATIC_FIELD, STATIC_FINAL_FIELD, PARAMETER, LOCAL_VARIABLE
}
