// Stand-in for the host platform: marks a visitor that walks the whole subtree.
package com.intellij.psi;

public interface PsiRecursiveVisitor {
}
