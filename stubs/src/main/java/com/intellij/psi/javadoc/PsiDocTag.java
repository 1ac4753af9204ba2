// Stand-in for the host platform: a tag of a doc comment (@param, @see...).
package com.intellij.psi.javadoc;

/**
 * Declares none of the platform's members, such as getName or getValueElement.
 */
public interface PsiDocTag extends com.intellij.psi.PsiElement {
}
