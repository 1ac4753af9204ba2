// Stand-in for the host platform: the written attributes of an annotation.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiAnnotationParameterList extends PsiElement {
  @NotNull
  PsiNameValuePair[] getAttributes();
}
