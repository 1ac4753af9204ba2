// Stand-in for the host platform: a Java keyword and the keywords' texts.
package com.intellij.psi;

public interface PsiKeyword extends PsiElement {
  String STATIC = "static";
  String ABSTRACT = "abstract";
}
