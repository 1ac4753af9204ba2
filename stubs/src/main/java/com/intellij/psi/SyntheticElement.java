// Stand-in for the host platform: marks elements that are not in the source text.
package com.intellij.psi;

public interface SyntheticElement extends PsiElement {
}
