package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiElement;

/**
 * Any composite node of a query language tree.
 */
public interface QlCompositeElement extends PsiElement {
}
