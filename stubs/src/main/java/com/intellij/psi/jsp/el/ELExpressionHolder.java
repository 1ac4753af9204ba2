// Stand-in for the host platform: an element holding an EL expression (JSP support).
package com.intellij.psi.jsp.el;

import com.intellij.psi.PsiElement;

public interface ELExpressionHolder extends PsiElement {
}
