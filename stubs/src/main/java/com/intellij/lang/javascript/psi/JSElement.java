// Stand-in for the host platform: the JavaScript plug-in's PSI, any JavaScript element.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;

public interface JSElement extends PsiElement {
}
