// Stand-in for the host platform: the base visitor of elements.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public abstract class PsiElementVisitor {
  public static final PsiElementVisitor EMPTY_VISITOR = new PsiElementVisitor() {
  };

  /**
   * Empty here, where the host's version checks whether the running progress was cancelled.
   */
  public void visitElement(@NotNull PsiElement element) {
  }

  public void visitFile(@NotNull PsiFile file) {
    visitElement(file);
  }

  public void visitOuterLanguageElement(@NotNull com.intellij.psi.templateLanguages.OuterLanguageElement element) {
    visitElement(element);
  }

  public void visitComment(@NotNull PsiComment comment) {
    visitElement(comment);
  }

  public void visitWhiteSpace(@NotNull PsiWhiteSpace space) {
    visitElement(space);
  }

  public void visitErrorElement(@NotNull PsiErrorElement element) {
    visitElement(element);
  }

  public void visitPlainText(@NotNull PsiElement content) {
    visitElement(content);
  }
}
