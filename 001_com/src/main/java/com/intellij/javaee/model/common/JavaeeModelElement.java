package com.intellij.javaee.model.common;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;

/**
 * An element of a Java EE model: read from a deployment descriptor, from annotations, or merged from both.
 */
public interface JavaeeModelElement extends CommonModelElement {
  default PsiManager getPsiManager() {
    final PsiElement element = getIdentifyingPsiElement();
    return element == null ? null : element.getManager();
  }
}
