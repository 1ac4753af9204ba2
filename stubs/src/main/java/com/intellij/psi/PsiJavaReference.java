// Stand-in for the host platform: a reference in Java code (resolving to a declaration with its substitution).
package com.intellij.psi;

public interface PsiJavaReference extends PsiPolyVariantReference {
}
