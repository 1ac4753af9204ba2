// Stand-in for the host platform: CodeStyleManager (com.intellij.psi.codeStyle).
package com.intellij.psi.codeStyle;

public abstract class CodeStyleManager {
}
