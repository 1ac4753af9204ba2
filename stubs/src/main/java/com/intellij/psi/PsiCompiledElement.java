// Stand-in for the host platform: an element read from a compiled class rather than from source.
package com.intellij.psi;

public interface PsiCompiledElement extends PsiElement {
}
