// Stand-in for the host platform: a visitor that visits every element of the subtree, depth first.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public abstract class PsiRecursiveElementVisitor extends PsiElementVisitor implements PsiRecursiveVisitor {
  private final boolean myVisitAllFileRoots;

  protected PsiRecursiveElementVisitor() {
    this(false);
  }

  protected PsiRecursiveElementVisitor(boolean visitAllFileRoots) {
    myVisitAllFileRoots = visitAllFileRoots;
  }

  @Override
  public void visitElement(@NotNull PsiElement element) {
    element.acceptChildren(this);
  }

  @Override
  public void visitFile(@NotNull PsiFile file) {
    // Ignores visitAllFileRoots, unlike the platform, which then visits every root.
    visitElement(file);
  }
}
