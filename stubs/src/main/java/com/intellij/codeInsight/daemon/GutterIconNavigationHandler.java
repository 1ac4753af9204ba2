// Stand-in for the host platform: what a click on a gutter icon does.
package com.intellij.codeInsight.daemon;

import com.intellij.psi.PsiElement;

import java.awt.event.MouseEvent;

public interface GutterIconNavigationHandler<T extends PsiElement> {
  void navigate(MouseEvent e, T elt);
}
