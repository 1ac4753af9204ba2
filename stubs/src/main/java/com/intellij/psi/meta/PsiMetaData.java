// Stand-in for the host platform: declaration data of an element (its declaration, name and dependencies).
package com.intellij.psi.meta;

import com.intellij.psi.PsiElement;

public interface PsiMetaData {
  PsiElement getDeclaration();

  String getName(PsiElement context);

  String getName();

  void init(PsiElement element);

  Object[] getDependences();
}
