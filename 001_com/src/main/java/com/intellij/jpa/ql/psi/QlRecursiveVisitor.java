/*
 * Walks whole subtrees: visitElement hands this visitor to every child element.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiElement;

public class QlRecursiveVisitor extends QlVisitor {
  @Override
  public void visitElement(PsiElement element) {
    element.acceptChildren(this);
  }
}
