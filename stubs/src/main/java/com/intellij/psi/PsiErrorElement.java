// Stand-in for the host platform: a syntax error mark in the tree.
package com.intellij.psi;

public interface PsiErrorElement extends PsiElement {
  String getErrorDescription();
}
