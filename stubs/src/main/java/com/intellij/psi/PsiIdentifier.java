// Stand-in for the host platform: a Java identifier.
package com.intellij.psi;

public interface PsiIdentifier extends PsiElement {
}
