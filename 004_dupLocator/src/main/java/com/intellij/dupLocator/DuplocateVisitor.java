package com.intellij.dupLocator;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * Visits the files of a search and hands the fragments it finds to its collector. One visitor serves one search.
 */
public interface DuplocateVisitor {
  /**
   * Visits one file (or file root) of the search scope.
   */
  void visitNode(@NotNull PsiElement node);

  /**
   * Called once after all files were visited; a visitor that groups fragments itself reports them now.
   */
  void hashingFinished();
}
