package com.jetbrains.quirksmode;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * Walks a PSI tree depth-first: visitElement is called for every element, and the default visitElement goes on to
 * the children. Unlike a PsiElementVisitor it does not dispatch through the elements' accept methods, so every
 * element is seen the same way.
 */
public class PsiRecursiveVisitor2 {
  public void accept(@NotNull PsiElement root) {
    // The root itself is visited too, not only its descendants.
    visitElement(root);
  }

  public void visitElement(PsiElement element) {
    // An override that does not call super stops the descent at that element.
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      visitElement(child);
    }
  }
}
